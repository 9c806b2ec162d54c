/*
 * Stand-in for the database maker's base type of SQL values (elements of an ARRAY out parameter).
 */
package oracle.sql;

public abstract class Datum {
}
