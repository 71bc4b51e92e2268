/*
 * Declares an empty class with no fields or methods.
 */
package com.telbelia.ocr.two.SQLite;

public class SQLStateMent {
}
