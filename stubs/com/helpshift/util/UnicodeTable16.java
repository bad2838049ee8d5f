package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable16: transliteration rows from UnicodeTable. */
class UnicodeTable16 extends UnicodeTable {
}
