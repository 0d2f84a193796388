/*
 * Holds room connection details (host and port), two participant strings, an answer id and a
 * nested question created up front.
 */
package org.valratro.palette.palette.http.base;

public class RoomConfigBase {

    public String host;

    public int port;

    public String teacher;

    public String student;

    public String answerID;

    public Question question = new Question();

    public class Question{

        public String subject;

        public String grade;

        public String imgUrl;

    }
}
