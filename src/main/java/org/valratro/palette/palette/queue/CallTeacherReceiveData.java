/*
 * Holds received call data: answer, room, participants and creation text, plus two question forms.
 * DQuestion keeps grade as a string, while the shared Question keeps it as an int.
 */
package org.valratro.palette.palette.queue;

public class CallTeacherReceiveData {

    public String __v;

    public String answerID;

    public String created;

    public String roomID;

    public String student;

    public String teacher;

    public DQuestion dquestion = new DQuestion();

    public Question question = new Question();

    public String _id;


    public class DQuestion {

        public String subject;

        public String grade;
    }
}
