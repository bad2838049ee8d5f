package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable8: transliteration rows from UnicodeTable. */
class UnicodeTable8 extends UnicodeTable {
}
