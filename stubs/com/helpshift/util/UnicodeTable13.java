package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable13: transliteration rows from UnicodeTable. */
class UnicodeTable13 extends UnicodeTable {
}
