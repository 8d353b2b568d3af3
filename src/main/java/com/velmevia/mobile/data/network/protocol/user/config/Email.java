/*
 * Wraps a single email address string.
 */
package com.velmevia.mobile.data.network.protocol.user.config;

    public class Email {

        public String email;

        public Email(String email) {
            this.email = email;
        }
    }
