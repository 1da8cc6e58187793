/*
 * Tests Messagehandle's text rules on plain JVM objects, with no Android runtime or activity.
 */
package com.sg.welvitro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The message rules that sending rests on. */
public class MessagehandleTest {

	private final Messagehandle mh = new Messagehandle();

	@Test
	public void personaliseReplacesEveryTagWithValueCutTo20() {
		// The 25-letter City value is cut to its first 20; the trailing nulls, shaped like
		// headerHolder's output, must be tolerated.
		assertEquals("Ann and Ann, of ABCDEFGHIJKLMNOPQRST",
				mh.personalise(new String[] {"Ann", "ABCDEFGHIJKLMNOPQRSTUVWXY", null},
						new String[] {"%Name%", "%City%", null}, "%Name% and %Name%, of %City%"));
	}

	@Test
	public void truncateMessageCutsTo140() {
		String text = "x".repeat(150);
		assertEquals(140, mh.truncateMessage(text).length());
		assertEquals("short", mh.truncateMessage("short"));
	}
}
