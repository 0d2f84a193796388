/*
 * Carries a single public status string and has no methods or default value.
 */
package org.valratro.palette.palette.http.base;

public class GetAnswerStatusBase {

    public String status;
}
