package dd;

/**
 * Permissions asked of the external (social) login providers.
 */
public final class ExternalLoginPermissions {

    /**
     * Facebook login reads the public profile and the email address.
     */
    public static final String[] FACEBOOK_PERMISSIONS = {"public_profile", "email"};

    private ExternalLoginPermissions() {
    }
}
