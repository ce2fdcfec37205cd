// Stand-in for Firebase Auth's ActionCodeSettings: how the links of email-link sign-in are made. The stand-in sends
// no mail, so the settings are only gathered.
package com.google.firebase.auth;

public class ActionCodeSettings
{
    private ActionCodeSettings()
    {
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        public Builder setAndroidPackageName(final String androidPackageName, final boolean installIfNotAvailable,
                                             final String minimumVersion)
        {
            return this;
        }

        public Builder setHandleCodeInApp(final boolean status)
        {
            return this;
        }

        public Builder setUrl(final String url)
        {
            return this;
        }

        public Builder setDynamicLinkDomain(final String dynamicLinkDomain)
        {
            return this;
        }

        public ActionCodeSettings build()
        {
            // Builds even with no URL set, which Firebase Auth's builder requires.
            return new ActionCodeSettings();
        }
    }
}
