/*
 * Serializable holder for one Birth, which starts as a new instance and can be replaced through
 * setBirth.
 */
package jp.lorrano.model.partial;

import java.io.Serializable;

public class FamilyBirth implements Serializable {

    private Birth birth = new Birth();

    public Birth getBirth() {
        return birth;
    }

    public void setBirth(Birth birth) {
        this.birth = birth;
    }
}
