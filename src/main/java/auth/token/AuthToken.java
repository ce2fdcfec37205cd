/*
 * Wraps a token string as a value object whose equality, hash and string form all come from that
 * string alone; equals and hashCode use null-tolerant helpers, so a null token is allowed.
 */
package auth.token;

import com.google.android.gms.common.internal.Objects;

public class AuthToken {
    private String token;

    public AuthToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AuthToken)) {
            return false;
        }
        AuthToken other = (AuthToken) object;
        return Objects.equal(this.token, other.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.token);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("token", this.token).toString();
    }
}
