/*
 * Stand-in backend server (not part of the app): the SMS gateway. It "sends" a captcha by printing
 * it to the server's output and keeps the last one per phone so that tests can read it.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> captchas = new HashMap<String, String>();

    /** Issues a new six-digit captcha for the phone. */
    public synchronized String issue(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[sms] captcha for " + phone + ": " + code);
        return code;
    }

    /** The last captcha issued for the phone, or null. */
    public synchronized String last(String phone) {
        return captchas.get(phone);
    }

    /** True when code is the last captcha issued for the phone. */
    public synchronized boolean check(String phone, String code) {
        return code != null && code.equals(captchas.get(phone));
    }
}
