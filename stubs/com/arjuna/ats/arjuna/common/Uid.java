// Stand-in for Narayana's com.arjuna.ats.arjuna.common.Uid (a transaction id), written from its only
// user here, com.arjuna.ats.jta.logging.jtaI18NLogger_$logger, which writes it into messages
// through toString: a Uid is its text.
package com.arjuna.ats.arjuna.common;

public class Uid {

    private final String text;

    public Uid(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
