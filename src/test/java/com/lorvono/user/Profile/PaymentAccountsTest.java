/*
 * Tests the payment account list and the add/edit form reached from the profile tab. openAccounts
 * logs in a user with no accounts and opens the list; fill sets the name and number fields of the
 * form; row lays the list out and returns its single child, asserting there is exactly one. The
 * tests add a UPI account, edit it into a bank account and delete it, check the name and number
 * validation messages, and check that server refusals appear in a snackbar and that a retry after
 * changing the type does not resend the earlier fields.
 */
package com.lorvono.user.Profile;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.AccountListFragment;
import com.lorvono.user.Fragment.PaymentAccountManagementFragment;
import com.mgnet.playerapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PaymentAccountsTest extends AppTestBase {

    /**
     * Every test starts here with a zero-balance user and AccountListFragment shown.
     */
    private MainActivity openAccounts() {
        loginUser("meena", 0);
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.nav_profile));
        click(activity.findViewById(R.id.accoutnManager_layout));
        assertTrue(shown(activity) instanceof AccountListFragment);
        return activity;
    }

    private static void fill(MainActivity activity, String name, String number) {
        ((EditText) activity.findViewById(R.id.accName_txt)).setText(name);
        ((EditText) activity.findViewById(R.id.accNumber_txt)).setText(number);
    }

    /** The list's only row, laid out. */
    private static View row(MainActivity activity) {
        // layOut must run before getChildCount, since adapter rows only become children of the
        // RecyclerView after layout.
        RecyclerView list = activity.findViewById(R.id.account_rV);
        layOut(list);
        assertEquals(1, list.getChildCount());
        return list.getChildAt(0);
    }

    @Test
    public void addEditAndDeleteAnAccount() {
        MainActivity activity = openAccounts();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodatafound_txt).getVisibility());

        click(activity.findViewById(R.id.add_account_btn));
        ((Spinner) activity.findViewById(R.id.accType_spinner)).setSelection(1);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.accountDetail_layout).getVisibility());
        fill(activity, "Meena", "meena@upi");
        click(activity.findViewById(R.id.submit_btn));
        // A successful save is confirmed in a snackbar and returns to the list.
        assertEquals("Account saved successfully", snackbarText(activity));
        assertTrue(shown(activity) instanceof AccountListFragment);
        View row = row(activity);
        assertEquals("UPI", text(row, R.id.accType_txt));
        assertEquals("meena@upi", text(row, R.id.accNum_txt));

        // Clicking the row reopens the form for editing, where the bank detail fields are visible.
        click(row);
        assertTrue(shown(activity) instanceof PaymentAccountManagementFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accountDetail_layout).getVisibility());
        fill(activity, "Meena K", "123456789");
        ((EditText) activity.findViewById(R.id.ifsc_etxt)).setText("SBIN0001234");
        ((EditText) activity.findViewById(R.id.addrePincode_etxt)).setText("Pune");
        // The updated row reports type "Account Details", and its branch field shows the value
        // typed into addrePincode_etxt.
        click(activity.findViewById(R.id.submit_btn));
        assertTrue(shown(activity) instanceof AccountListFragment);
        row = row(activity);
        assertEquals("Account Details", text(row, R.id.accType_txt));
        assertEquals("Meena K", text(row, R.id.accName_txt));
        assertEquals("123456789", text(row, R.id.accNum_txt));
        assertEquals("Pune", text(row, R.id.accBranch_txt));
        assertEquals("SBIN0001234", text(row, R.id.ifsc_txt));

        // Deleting empties the adapter at once; reopening the screen from the profile tab checks
        // that the server also holds no accounts.
        click(row.findViewById(R.id.btn_delete));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.account_rV)).getAdapter().getItemCount());
        click(activity.findViewById(R.id.nav_profile));
        click(activity.findViewById(R.id.accoutnManager_layout));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodatafound_txt).getVisibility());
    }

    @Test
    public void refusesAMissingNameOrNumber() {
        MainActivity activity = openAccounts();
        click(activity.findViewById(R.id.add_account_btn));
        // An empty name with a number set fails on the name field, then an empty number fails on
        // the number field, and the form stays open.
        fill(activity, "", "123456789");
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("please enter account name", ((EditText) activity.findViewById(R.id.accName_txt)).getError().toString());

        fill(activity, "Meena", "");
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("please enter account number", ((EditText) activity.findViewById(R.id.accNumber_txt)).getError().toString());
        assertTrue(shown(activity) instanceof PaymentAccountManagementFragment);
    }

    @Test
    public void refusedSaveOrUpdateIsReportedAndARetrySendsOnlyItsOwnFields() {
        MainActivity activity = openAccounts();
        click(activity.findViewById(R.id.add_account_btn));
        fill(activity, "Meena", "123456789");
        ((EditText) activity.findViewById(R.id.ifsc_etxt)).setText("SBIN0001234");
        // The first save is refused while an IFSC is filled in; the server message appears in a
        // snackbar.
        server.failWith("/api/accounts/save", 422, "The account number is invalid");
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("The account number is invalid", snackbarText(activity));

        server.failWith("/api/accounts/save", 0, null);
        ((Spinner) activity.findViewById(R.id.accType_spinner)).setSelection(1);
        idle();
        fill(activity, "Meena", "meena@upi");
        click(activity.findViewById(R.id.submit_btn));
        View row = row(activity);
        assertEquals("UPI", text(row, R.id.accType_txt));
        assertEquals("", text(row, R.id.ifsc_txt)); // not the first try's IFSC

        click(row);
        fill(activity, "Meena", "meena@upi");
        // The update is refused, so the form stays shown with the server's message.
        server.failWith("/api/accounts/update", 422, "The account name is too long");
        click(activity.findViewById(R.id.submit_btn));
        assertTrue(shown(activity) instanceof PaymentAccountManagementFragment);
        assertEquals("The account name is too long", snackbarText(activity));
    }
}
