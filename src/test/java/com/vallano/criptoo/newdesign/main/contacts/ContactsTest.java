/*
 * Exercises the contacts tab of MainActivity: numbers from the address book are looked up on the
 * server, and only registered ones other than the user's own are listed, in name order. The search
 * filters that list, a tap opens the conversation with that contact, and the invite row builds a
 * share chooser. The second test steps the main looper one task at a time so a search begins while
 * server answers are still arriving, then checks no contact is lost once the search is cleared.
 */
package com.vallano.criptoo.newdesign.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.testing.AddressBook;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainScreen;
import com.vallano.criptoo.testing.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The address book looked up on the server, the matches listed and searchable, a tap opens the chat, invite. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * The signed-in user; the same number appears in the book as "Me" and must not be listed.
     */
    private static final String ME = "0034600000901";

    @After
    public void close() {
        MainScreen.close();
    }

    @Test
    public void addressBookMatchesListedSearchedOpenedAndInvite() {
        // Only Ana and Bea get accounts, so Carl's entry has no match.
        MainScreen.register("0034600000902");
        MainScreen.register("0034600000903");
        // Carl has no account; the user's own number in the book is left out too.
        AddressBook.fill("Bea", "+34 600 000 903", "Carl", "600 000 904", "Me", "600 000 901", "Ana", "600 000 902");
        MainActivity main = MainScreen.start(ME).get();
        main.findViewById(R.id.contactsFragment).performClick();
        // Server answers come in asynchronously, so this polls until both matches are shown.
        assertTrue(Server.until(() -> names(main).size() == 2));
        // The book lists Bea first, yet Ana comes first, so the rows are ordered by name.
        assertEquals(Arrays.asList("Ana", "Bea"), names(main));

        EditText search = main.findViewById(R.id.etSearch);
        // "be" matches "Bea" despite the capital B, so the filter ignores case.
        search.setText("be");
        Server.idle();
        assertEquals(Arrays.asList("Bea"), names(main));
        search.setText("");
        Server.idle();
        assertEquals(Arrays.asList("Ana", "Bea"), names(main));

        RecyclerView rows = main.findViewById(R.id.rvContacts);
        // Row 0 is Ana, so the conversation opened must carry Ana's server id.
        rows.getChildAt(0).performClick();
        Server.idle();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        assertEquals(R.id.conversationFragment, nav.getCurrentDestination().getId());
        assertEquals(Server.id("0034600000902"), nav.getCurrentBackStackEntry().getArguments().getString("conversationId"));
        // Returns to the contacts screen so the invite row can be tapped.
        nav.popBackStack();
        Server.idle();

        main.findViewById(R.id.clInvite).performClick();
        // The invite is a chooser wrapping an ACTION_SEND whose text contains the app's package
        // name.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent invite = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
    }

    @Test
    public void contactArrivingDuringASearchKeepsTheOthersAfterClearingIt() {
        MainScreen.register("0034600000902");
        MainScreen.register("0034600000903");
        // A third registered contact, Dan, gives an answer that can still be pending when the
        // search starts.
        MainScreen.register("0034600000905");
        AddressBook.fill("Ana", "600 000 902", "Bea", "+34 600 000 903", "Dan", "600 000 905");
        MainActivity main = MainScreen.start(ME).get();
        main.findViewById(R.id.contactsFragment).performClick();
        // The server's answers are taken one at a time: the search is typed once two contacts are
        // listed, and the third arrives while it filters the list.
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // runOneTask runs one queued main-thread task per pass, so the loop stops as soon as two
        // rows exist, with a 10 s cap.
        long end = System.currentTimeMillis() + 10000;
        while (count(main) < 2 && System.currentTimeMillis() < end) {
            looper.runOneTask();
        }
        // Fails if the cap was reached without exactly two contacts listed.
        assertEquals(2, count(main));
        EditText search = main.findViewById(R.id.etSearch);
        search.setText("be");
        Server.idle();
        search.setText("");
        Server.idle();
        // All three contacts must come back in name order, including Dan, who arrived while "be"
        // filtered the list.
        assertEquals(Arrays.asList("Ana", "Bea", "Dan"), names(main));
    }

    private static int count(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.rvContacts);
        // Counts the adapter's items rather than laid-out rows; gives 0 while the contacts view
        // does not exist yet.
        return rows == null ? 0 : rows.getAdapter().getItemCount();
    }

    private static List<String> names(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.rvContacts);
        List<String> names = new ArrayList<>();
        // Reads only rows currently laid out, and gives an empty list before the contacts view
        // exists.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvContactName)).getText().toString());
        }
        return names;
    }
}
