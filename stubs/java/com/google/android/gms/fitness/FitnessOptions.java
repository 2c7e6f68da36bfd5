// Stand-in for play-services-fitness' com.google.android.gms.fitness.FitnessOptions (not served): the
// data types an app wants to read (0) or write (1), as the OAuth scopes Google sign-in must grant.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {

    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    /** The extension type of Fit among Google sign-in extensions. */
    private static final int EXTENSION_TYPE = 3;

    private final Set<String> scopes;

    private FitnessOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return EXTENSION_TYPE;
    }

    @Override
    public List<Scope> getImpliedScopes() {
        List<Scope> out = new ArrayList<>();
        for (String s : scopes) out.add(new Scope(s));
        return out;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("scopes", new ArrayList<>(scopes));
        return bundle;
    }

    public static final class Builder {
        private final Set<String> scopes = new LinkedHashSet<>();

        public Builder addDataType(DataType dataType, int access) {
            String read = dataType.getReadScope();
            // Any access value other than ACCESS_WRITE is taken as read in this stub, unlike
            // play-services-fitness, which rejects values other than ACCESS_READ and ACCESS_WRITE
            // with IllegalArgumentException.
            scopes.add(access == ACCESS_WRITE ? read.replace(".read", ".write") : read);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(new LinkedHashSet<>(scopes));
        }
    }
}
