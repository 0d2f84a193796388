/*
 * Call request payload whose nested question and device start non-null, while role and ids start
 * unset.
 */
package org.valratro.palette.palette.queue;

public class CallRequest {

    public Question question = new Question();

    public Device device = new Device();

    public String role;

    public String uid;

    public String tid;

}
