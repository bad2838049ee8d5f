package com.helpshift.util;

import net.gcardone.junidecode.Junidecode;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the stand-ins for the Helpshift SDK's UnicodeTable1..16: each row (high byte) holds the
 * ASCII transliteration of its 256 characters, worked out by junidecode when the row is first asked for.
 */
class UnicodeTable {
    final Map<Integer, String[]> table = new HashMap<Integer, String[]>() {
        @Override
        public String[] get(Object th) {
            String[] row = super.get(th);
            if (row == null) {
                row = new String[256];
                for (int tl = 0; tl < 256; tl++) {
                    row[tl] = Junidecode.unidecode(String.valueOf((char) ((Integer) th << 8 | tl)));
                }
                put((Integer) th, row);
            }
            return row;
        }
    };

    boolean hasEntry(int th, int tl) {
        return getEntry(th, tl).length() > 0;
    }

    String getEntry(int th, int tl) {
        return table.get(th)[tl];
    }
}
