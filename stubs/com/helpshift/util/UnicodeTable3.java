package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable3: transliteration rows from UnicodeTable. */
class UnicodeTable3 extends UnicodeTable {
}
