/*
 * Plain holder of public strings plus op, an untyped Object array, with no logic.
 */
package org.valratro.palette.palette.http.base;

public class OptionsBase {

    public String aid;

    public String t;

    public String role;

    public Object[] op;

    public String _id;

    public String __v;
}
