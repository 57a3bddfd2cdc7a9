/*
 * Drives the forum screen inside the main activity against the test server: posts, replies, votes,
 * edits and deletes made through the UI. Some posts are seeded first by direct multipart calls to
 * the forum API. Each test launches the main screen once and reopens the forum tab to reload the
 * list, with the two fields holding that activity and the forum fragment's current view. Rows are
 * read after laying the list out, since nothing is drawn. Posting and replying report through
 * toasts, while votes, edits and deletes report through snackbars.
 */
package com.lorvono.user.Forum;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.AppTestBase;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForumTest extends AppTestBase {

    /**
     * Null at the start of each test, as JUnit makes a new instance per test method; openForum
     * launches the main screen on its first use.
     */
    private MainActivity activity;
    private View screen;

    @Test
    public void newPostIsListed() {
        loginUser("asha", 0);
        openForum();
        click(screen.findViewById(R.id.post_btn));
        assertEquals("Post is required.", ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.market_spinner)).setSelection(2);
        ((EditText) screen.findViewById(R.id.post_edt)).setText("Who wins tonight?");
        // Spinner entry 2 is expected to appear on the post as the market name CITY EVENING.
        click(screen.findViewById(R.id.post_btn));
        assertEquals("Post submitted successfully", ShadowToast.getTextOfLatestToast());
        View post = post(0);
        assertEquals("asha", text(post, R.id.username_txt));
        assertEquals("CITY EVENING", text(post, R.id.gameName_txt));
        assertEquals("Who wins tonight?", text(post, R.id.comment_txt));
        // Only the yyyy-MM-dd HH:mm:ss shape of the date is checked, as its value depends on when
        // the test runs.
        assertTrue(text(post, R.id.datebottom_txt).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("( 0 )", text(post, R.id.upvote_txt));
        assertEquals("( 0 )", text(post, R.id.reply_txt));
    }

    @Test
    public void replyShowsUnderItsPost() {
        String token = loginUser("asha", 0);
        // The post is seeded with HTML markup, and the reply popup must show it rendered, without
        // tags.
        submit(token, "post", "<b>Who</b> wins?", "market_id", "1");
        openForum();
        click(post(0).findViewById(R.id.reply_layout));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Who wins?", text(popup.getWindow().getDecorView(), R.id.comment_txt));
        ((EditText) popup.findViewById(R.id.editor)).setText("ALL DAY for sure");
        click(popup.findViewById(R.id.submit_btn));

        assertEquals("Reply submitted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals("( 1 )", text(post(0), R.id.reply_txt));
        assertEquals("ALL DAY for sure", text(reply(post(0)), R.id.replyComment_txt));
    }

    @Test
    public void votesChangeTheCounts() {
        String token = loginUser("asha", 0);
        submit(token, "post", "Tip", "market_id", "1");
        openForum();
        assertEquals(View.VISIBLE, post(0).findViewById(R.id.upvote_layout).getVisibility());
        click(post(0).findViewById(R.id.upvote_layout));
        assertEquals("Vote recorded", snackbarText(activity));
        assertEquals("( 1 )", text(post(0), R.id.upvote_txt));

        // A downvote by the same user takes back the upvote: the up count falls to 0 as the down
        // count rises to 1.
        click(post(0).findViewById(R.id.downvote_layout));
        assertEquals("( 0 )", text(post(0), R.id.upvote_txt));
        assertEquals("( 1 )", text(post(0), R.id.downvote_txt));
    }

    @Test
    public void editThroughTheEditorStoresStyledHtml() {
        String token = loginUser("asha", 0);
        submit(token, "post", "Old text", "market_id", "1");
        openForum();
        click(post(0).findViewById(R.id.pen_img));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Old text", text(popup.getWindow().getDecorView(), R.id.previoue_txt));
        ((EditText) ((ViewGroup) popup.findViewById(R.id.editor)).getChildAt(0)).setText("Big news");
        // The bold action is applied after typing, and the stored post must render the whole text
        // bold.
        click(popup.findViewById(R.id.action_bold));
        click(popup.findViewById(R.id.submit_btn));

        assertEquals("Post updated successfully", snackbarText(activity));
        Spanned shown = (Spanned) ((TextView) post(0).findViewById(R.id.comment_txt)).getText();
        assertEquals("Big news", shown.toString().trim());
        StyleSpan[] styles = shown.getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(1, styles.length);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        assertEquals(0, shown.getSpanStart(styles[0]));
        // A span from 0 to 8 covers all eight characters of "Big news", so bold reached the whole
        // text.
        assertEquals(8, shown.getSpanEnd(styles[0]));
    }

    @Test
    public void deleteOwnReplyThenPost() {
        String token = loginUser("asha", 0);
        submit(token, "post", "Tip", "market_id", "1");
        submit(token, "post", "Thanks", "parent_id", api().getForumList("Bearer " + token).blockingFirst().body().getData().get(0).getId());
        openForum();
        click(reply(post(0)).findViewById(R.id.topdelete_img));
        assertEquals("Deleted successfully", snackbarText(activity));
        assertEquals("( 0 )", text(post(0), R.id.reply_txt));

        click(post(0).findViewById(R.id.bottomdelete_btn));
        // The adapter empties at once after the delete, and reopening the tab shows that the
        // server dropped the post too.
        assertEquals(0, list().getAdapter().getItemCount());
        openForum();
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void editingAnotherUsersPostIsRefused() {
        String other = loginUser("ravi", 0);
        submit(other, "post", "Ravi's tip", "market_id", "1");
        // Logging in the second user replaces the saved session, so the forum is opened as that
        // user looking at the first user's post.
        loginUser("asha", 0);
        openForum();
        assertEquals("ravi", text(post(0), R.id.username_txt));
        click(post(0).findViewById(R.id.pen_img));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) popup.findViewById(R.id.editor)).getChildAt(0)).setText("Hacked");
        click(popup.findViewById(R.id.submit_btn));

        assertEquals("You can only change your own posts", snackbarText(activity));
        openForum();
        assertEquals("Ravi's tip", text(post(0), R.id.comment_txt));
    }

    @Test
    public void aPostWithoutRepliesShowsNoneAfterADelete() {
        String token = loginUser("asha", 0);
        submit(token, "post", "Other", "market_id", "1");
        submit(token, "post", "Tip", "market_id", "1");
        // The reply goes under the first post the API lists. The screen shows that post at
        // position 0, and "Other" takes its place once it is deleted, so the later post is listed
        // first.
        submit(token, "post", "Thanks", "parent_id", api().getForumList("Bearer " + token).blockingFirst().body().getData().get(0).getId());
        openForum();
        assertEquals(View.VISIBLE, post(0).findViewById(R.id.recyclerView).getVisibility());
        click(post(0).findViewById(R.id.bottomdelete_btn));
        assertEquals("Other", text(post(0), R.id.comment_txt));
        // The row now showing "Other", which has no replies, must hide the reply list that the
        // deleted post's row showed.
        assertEquals(View.GONE, post(0).findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void refusedRepliesVotesEditsAndDeletesAreReported() {
        String token = loginUser("asha", 0);
        submit(token, "post", "Tip", "market_id", "1");
        submit(token, "post", "Thanks", "parent_id", api().getForumList("Bearer " + token).blockingFirst().body().getData().get(0).getId());
        openForum();
        // Each forum action path is made to fail with its own status and message, so every report
        // below can be matched to its call.
        server.failWith("/api/forum/submit", 422, "Reply refused");
        server.failWith("/api/forum/vote", 401, "Vote refused");
        server.failWith("/api/forum/edit", 403, "Edit refused");
        server.failWith("/api/forum/delete", 500, "Delete refused");

        click(post(0).findViewById(R.id.reply_layout));
        // The reply popup is submitted without text; the message shown is the one the refused call
        // answered with.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn));
        assertEquals("Reply refused", ShadowToast.getTextOfLatestToast());
        click(post(0).findViewById(R.id.upvote_layout));
        assertEquals("Vote refused", snackbarText(activity));
        click(post(0).findViewById(R.id.pen_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn));
        assertEquals("Edit refused", snackbarText(activity));
        click(post(0).findViewById(R.id.bottomdelete_btn));
        assertEquals("Delete refused", snackbarText(activity));
        // The delete path is switched to a 401 so the reply's delete reports a different message
        // from the post's.
        server.failWith("/api/forum/delete", 401, "Unauthenticated.");
        click(reply(post(0)).findViewById(R.id.topdelete_img));
        assertEquals("Unauthenticated.", snackbarText(activity));
        assertEquals(1, list().getAdapter().getItemCount());
    }

    /**
     * Builds a multipart form from name and value pairs taken two at a time and posts it with the
     * user's bearer token. An odd count of parts throws ArrayIndexOutOfBoundsException. The server
     * must answer success "true".
     */
    private void submit(String token, String... parts) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < parts.length; i += 2) {
            body.addFormDataPart(parts[i], parts[i + 1]);
        }
        assertEquals("true", api().submitForumApi("Bearer " + token, body.build()).blockingFirst().body().getSuccess());
    }

    /**
     * Clicking the forum tab again reloads the list, which the tests use to read back what the
     * server kept.
     */
    private void openForum() {
        if (activity == null) {
            activity = launchMain();
        }
        click(activity.findViewById(R.id.nav_forum));
        screen = shown(activity).getView();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.forum_rV);
    }

    private View post(int position) {
        return row(list(), position);
    }

    private static View reply(View post) {
        return row(post.findViewById(R.id.recyclerView), 0);
    }

}
