/*
 * Plain holder for a response code and a description, both strings.
 */
package org.valratro.palette.palette.queue;

public class AnswerResponse {

    public String code;

    public String desc;
}
