/*
 * Base socket client whose listener receives only the four answer and gate push keys listed below.
 */
package org.valratro.palette.palette.socket;

public class GateClient extends BasicClient {

    public GateClient(String host, int port, String json, String route) {
        super(host, port, json, route);
    }

    @Override
    public String[] getKeyList() {
        return new String[]{"answer.response", "answer.match", "gate.queueHandler.decline", "answer.decline"};
    }
}
