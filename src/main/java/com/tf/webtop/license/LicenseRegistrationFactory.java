/*
 * Plugs licence-store registration into the registration framework: the actor is a
 * LicenseRegistration, and its window is a LicenseRegistrationKong wrapping that same object.
 */
package com.tf.webtop.license;

import com.tf.registration.RegisteredKong;
import com.tf.registration.Registration;
import com.tf.registration.RegistrationFactory;

/**
 * Registration through the licence store; installed with
 * -Dtfo.registration.factory=com.tf.webtop.license.LicenseRegistrationFactory.
 */
public class LicenseRegistrationFactory extends RegistrationFactory {

    @Override
    protected RegisteredKong getKongInstanceImpl(Registration reg) {
        // The cast holds only for registrations this factory made; any other Registration type
        // throws ClassCastException here.
        return new LicenseRegistrationKong((LicenseRegistration) reg);
    }

    @Override
    protected Registration getActorInstanceImpl() {
        return new LicenseRegistration();
    }
}
