/*
 * Plain JUnit tests of SGcsvReader: splitting one csv line, finding the phone column, building
 * tags and opening a file.
 */
package com.sg.welvitro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The csv rules that choosing tags and sending rest on. */
public class SGcsvReaderTest {

	private final SGcsvReader reader = new SGcsvReader();

	@Test
	public void readeachrecordSplitsPlainAndQuotedFields() {
		// An empty field between two commas is kept as an empty string.
		assertArrayEquals(new String[] {"a", "", "b"}, reader.readeachrecord("a,,b"));
		assertArrayEquals(new String[] {"Ann", "555", "Leeds, UK"},
				reader.readeachrecord("Ann,555,\"Leeds, UK\""));
		// A quoted value without a comma, in the middle or last, keeps the fields around it.
		assertArrayEquals(new String[] {"555", "Ann", "Leeds"},
				reader.readeachrecord("555,\"Ann\",Leeds"));
		assertArrayEquals(new String[] {"Ann", "555", "Leeds"},
				reader.readeachrecord("Ann,555,\"Leeds\""));
	}

	@Test
	public void phoneHeaderIsFoundAndLeftOutOfTags() {
		// Only "Mobile no" counts as the phone column; "phone2" stays a tag, and the tag array
		// keeps the header's four slots, ending in null.
		String[] h = reader.getHeader("Name,Mobile no,City,phone2");
		assertEquals(1, reader.numberField(h));
		assertArrayEquals(new String[] {"%Name%", "%City%", "%phone2%", null}, reader.headerHolder(h));
		assertEquals(-1, reader.numberField(reader.getHeader("Name,City")));
		// A leading space before Mobile still matches it.
		String[] spaced = reader.getHeader("Name, Mobile");
		assertEquals(1, reader.numberField(spaced));
		assertArrayEquals(new String[] {"%Name%", null}, reader.headerHolder(spaced));
	}

	@Test
	public void missingFileGivesNoLines() throws Exception {
		// A missing file yields an empty array, not an exception.
		assertEquals(0, SGcsvReader.getcsvConnection("/nonexistent/welvitro.csv").length);
	}
}
