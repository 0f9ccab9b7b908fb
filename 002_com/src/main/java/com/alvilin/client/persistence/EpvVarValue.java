package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EpvVarValueAutoGen;

import java.sql.Timestamp;

/**
 * A value given to an exposed process variable, in force from its effective time on.
 */
public class EpvVarValue extends EpvVarValueAutoGen {

    /** Makes the value take effect now (by this machine's clock). */
    public void setEffectiveOnNow() {
        // The timestamp has millisecond precision, taken from System.currentTimeMillis.
        setEffectiveOn(new Timestamp(System.currentTimeMillis()));
    }
}
