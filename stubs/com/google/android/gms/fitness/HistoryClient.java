// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// Google Fit history. There is no Fit service here: an insert succeeds when the account has
// write access to the data type, and the data set is recorded (readable by a run or test with
// getInsertedData); otherwise the task fails.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryClient {
    private static final List<DataSet> INSERTED = Collections.synchronizedList(new ArrayList<>());
    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        if (account == null) {
            return Task.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
        }
        FitnessOptions needed = FitnessOptions.builder().addDataType(dataSet.getDataType(), FitnessOptions.ACCESS_WRITE).build();
        if (!GoogleSignIn.hasPermissions(account, needed)) {
            return Task.forException(new ApiException(5000, "no write access to " + dataSet.getDataType()));
        }
        INSERTED.add(dataSet);
        return Task.forResult(null);
    }

    /** Every data set inserted so far (run/test hook). */
    public static List<DataSet> getInsertedData() {
        synchronized (INSERTED) {
            return new ArrayList<>(INSERTED);
        }
    }
}
