/*
 * Question subject as text, with the grade held as an int that defaults to zero.
 */
package org.valratro.palette.palette.queue;

public class Question {

    public String subject;

    public int grade;

}
