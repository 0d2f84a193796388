/*
 * Draw action payload that keeps aid, op, t and role private behind plain getters and setters,
 * which add no checks.
 */
package org.valratro.palette.palette.queue;

public class DrawActionPushData {

    private String aid;

    private Object[] op;

    private String t;

    private String role;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Returns the stored array itself, so any change the caller makes to it also affects this
     * object.
     */
    public Object[] getOp() {
        return op;
    }

    public void setOp(Object[] op) {
        this.op = op;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
