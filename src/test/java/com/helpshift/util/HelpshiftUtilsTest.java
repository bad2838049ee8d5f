/*
 * Checks three helpers in this package: transliteration of non-ASCII text into Latin letters, the
 * clock offset between server and client in seconds, and the display text that a
 * ConversationMessage builds from its server date string.
 */
package com.helpshift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.helpshift.conversation.ConversationMessage;

import org.junit.Test;

import java.util.Date;

public class HelpshiftUtilsTest {

    @Test
    public void decodesTextOutsideAsciiIntoLatinLetters() {
        UnicodeDecoder.initialize();
        // The expected output has a space where the transliterated Chinese run meets the comma. A
        // null input gives an empty string rather than an exception.
        assertEquals("Moskva Bei Jing , Athena!", UnicodeDecoder.decodeUnicode("Москва 北京, Αθηνα!"));
        assertEquals("cafe au lait", UnicodeDecoder.decodeUnicode("café au lait"));
        assertEquals("", UnicodeDecoder.decodeUnicode(null));
    }

    @Test
    public void timeOffsetIsServerMinusClientSeconds() {
        String serverAhead = Long.toString(System.currentTimeMillis() / 1000 + 30);
        // The server time is 30 seconds ahead of the client. The 1.5 s tolerance absorbs
        // whole-second truncation and any second boundary crossed between the two clock reads.
        assertEquals(30f, TimeUtils.parseTimeOffset(serverAhead), 1.5f);
    }

    @Test
    public void messageTimeIsTheServerDateOrNowWhenItCannotBeParsed() {
        ConversationMessage message = new ConversationMessage("Ann", "1", "admin", null,
                "2015-06-01T10:20:30.000Z", false, "hi", 0, true, "New");
        assertEquals("New, " + TimeFormats.displayDateFormat.format(new Date(1433154030000L)), message.displayText);

        // Two formatted "now" strings bracket the constructor, so the check passes even if the
        // clock ticks over in between. With the ninth argument false, the expected text has no
        // "New, " prefix.
        String before = TimeFormats.displayDateFormat.format(new Date());
        message = new ConversationMessage("Bo", "2", "user", null, "yesterday", false, "hi", 0, false, "New");
        String after = TimeFormats.displayDateFormat.format(new Date());
        assertTrue(message.displayText.equals(before) || message.displayText.equals(after));
    }
}
