package com.helpshift.util;

/** Stands in for the Helpshift SDK's UnicodeTable11: transliteration rows from UnicodeTable. */
class UnicodeTable11 extends UnicodeTable {
}
