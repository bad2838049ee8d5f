package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable4: transliteration rows from UnicodeTable. */
class UnicodeTable4 extends UnicodeTable {
}
