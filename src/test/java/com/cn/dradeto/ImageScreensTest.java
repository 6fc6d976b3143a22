/*
 * Drives the image screens end to end under Robolectric against a test backend that setUp starts
 * and tearDown stops around every test. Each test opens a screen from a router URL and reaches
 * into its view model or data binding through Screens.field. It then acts on a view and asserts
 * either on view-model state, once Screens.waitFor reports it, or on the intent the screen started
 * next. The last two tests cover the picker handing a file path to the upload editor, and an
 * upload that is then read back through the communities repository.
 */
package com.cn.dradeto;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.cn.daltelor.binding.ImageListItemBinding;
import com.cn.dradeto.binding.ActivityImageListBinding;
import com.cn.dradeto.binding.ImageItemHeadBinding;
import com.cn.dradeto.detail.ImageViewModel;
import com.cn.dradeto.detail.UserItemViewModel;
import com.cn.dradeto.upload.ImageItemViewModel;
import com.cn.dradeto.upload.ImageUploadActivity;
import com.cn.dradeto.upload.ImageUploadViewModel;
import com.cn.zenvenia.community.image.detail.ImageActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import base.DataException;
import model.Image;
import model.ImagePickerLocal;
import model.Injection;
import model.Result;
import source.datasource.DataCallback;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so one test's server never serves the next.
     */
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void imageTabListsTheLabelsOfTheServerImages() throws Exception {
        FragmentActivity host = Screens.host("zenvenia://community/image");
        // The tab's first fragment keeps its view model in a field named presenter; the list fills
        // in later, so the size check below is waited on.
        ImageFragmentViewModel viewModel = Screens.field(host.getSupportFragmentManager().getFragments().get(0), "presenter");
        assertTrue(Screens.waitFor(() -> viewModel.images.size() == 3));
        // Either label is accepted, so the test does not depend on the order in which the server
        // returns images.
        assertTrue("harbor".equals(viewModel.images.get(0).image.get().getLabel()) || "forest".equals(viewModel.images.get(0).image.get().getLabel()));
    }

    @Test
    public void anImageListRowOpensItsImage() throws Exception {
        Activity list = Screens.open("zenvenia://community/image/list");
        ActivityImageListBinding binding = Screens.field(list, "binding");
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found row binding back out.
        ImageListItemBinding[] row = new ImageListItemBinding[1];
        // Child 1 rather than child 0 is taken, and the condition also requires its binding to be
        // non-null, so the click below never hits a row that has not been bound yet.
        assertTrue(Screens.waitFor(() -> binding.recyclerView.getChildCount() > 1
                && (row[0] = DataBindingUtil.getBinding(binding.recyclerView.getChildAt(1))) != null));
        row[0].cardView.performClick();
        assertTrue(Screens.nextStarted(list).getComponent().getClassName().endsWith("ImageActivity"));
    }

    @Test
    public void imageDetailShowsItsComments() throws Exception {
        Activity image = Screens.open("zenvenia://community/image/1");
        assertTrue(image instanceof ImageActivity);
        ImageViewModel viewModel = Screens.field(image, "viewModel");
        // The first item holds the comment floors; the check passes once any floor reads "Lovely
        // colours".
        assertTrue(Screens.waitFor(() -> !viewModel.items.isEmpty()
                && Screens.floors(viewModel.items.get(0).items).contains("Lovely colours")));
    }

    @Test
    public void tappingTheAuthorsAvatarInTheImageHeaderOpensTheAuthor() throws Exception {
        Activity image = Screens.open("zenvenia://community/image/1");
        ImageItemHeadBinding[] head = new ImageItemHeadBinding[1];
        // The header binding is found by walking the whole decor view, since it sits somewhere
        // inside the detail screen's view tree.
        assertTrue(Screens.waitFor(() -> (head[0] = headOf(image.getWindow().getDecorView())) != null));
        // The avatar view is read from the header binding's coverView field.
        View avatar = Screens.field(head[0], "coverView");
        avatar.performClick();
        Intent next = Screens.nextStarted(image);
        // next is checked for null first, so a missing start fails the assertion instead of
        // throwing.
        assertTrue(next != null && next.getComponent().getClassName().endsWith("InfoActivity"));
    }

    @Test
    public void tappingTheLikeTabInTheImageHeaderListsThePraisers() throws Exception {
        Activity image = Screens.open("zenvenia://community/image/1");
        ImageViewModel viewModel = Screens.field(image, "viewModel");
        ImageItemHeadBinding[] head = new ImageItemHeadBinding[1];
        assertTrue(Screens.waitFor(() -> (head[0] = headOf(image.getWindow().getDecorView())) != null));
        // The like tab is the binding's commentView field; after the click the test expects a user
        // row for Tobin among the first item's children.
        View likeTab = Screens.field(head[0], "commentView");
        likeTab.performClick();
        assertTrue(Screens.waitFor(() -> {
            // Scans the first item's children for a UserItemViewModel whose nickname is Tobin;
            // items of any other type are skipped.
            for (Object item : viewModel.items.get(0).items) {
                if (item instanceof UserItemViewModel && "Tobin".equals(((UserItemViewModel) item).user.getNickname())) return true;
            }
            return false;
        }));
    }

    /**
     * Depth-first search: returns the view's own binding when it is an ImageItemHeadBinding,
     * otherwise recurses into the children in order and returns the first match, or null when the
     * subtree holds none. For a view that is not a ViewGroup, the loop ends at once because the
     * instanceof test fails.
     */
    private static ImageItemHeadBinding headOf(View view) {
        if (DataBindingUtil.getBinding(view) instanceof ImageItemHeadBinding) {
            return DataBindingUtil.getBinding(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageItemHeadBinding found = headOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPickedImageWhosePathHasAHashReachesTheEditorWhole() throws Exception {
        Activity picker = Screens.open("zenvenia://image/picker");
        // The file name carries a hash, spaces and an ampersand, which have special meaning in a
        // URL, and the editor must still receive the path unchanged; the file itself is never
        // created.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Harbor #2 & co.png").getAbsolutePath();
        ImageItemViewModel item = new ImageItemViewModel(picker, new ImagePickerLocal(path), null, 0, 0);
        // Select mode is turned on before the click; the test then expects the click to start the
        // upload editor with this path.
        item.setSelectMode(true);
        item.onItemClick(item);
        Intent editor = Screens.nextStarted(picker);
        assertTrue(editor.getComponent().getClassName().endsWith("ImageUploadActivity"));
        // An exact match against the full path, so any encoding or truncation at the hash fails
        // the test.
        assertEquals(path, editor.getStringExtra("imagePath"));
    }

    @Test
    public void anUploadedImageIsStoredWithItsLabel() throws Exception {
        // Logs the test user in before anything is uploaded.
        Screens.login("13800000001", "secret1");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes that begin with the PNG signature, followed by filler.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The editor route is resolved to an intent first, so the imagePath extra can be added
        // before the activity is built.
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "zenvenia://community/imageedit");
        intent.putExtra("imagePath", file.getAbsolutePath());
        Activity upload = Screens.open(intent);
        assertTrue(upload instanceof ImageUploadActivity);
        ImageUploadViewModel viewModel = Screens.field(upload, "viewModel");
        viewModel.addLabel("lighthouse");
        viewModel.submit();
        // The screen finishing is taken as the sign that the submit has completed.
        assertTrue(Screens.waitFor(upload::isFinishing));

        // A raw generic array, again used as a holder that the anonymous callback can write into.
        List<Image>[] images = new List[1];
        // Reads back page 1 with 20 per page. The failure callback does nothing, so a failed fetch
        // shows up only as the wait below returning false.
        Injection.provideCommunitiesRepository().getUploadedImages(1, 20, new DataCallback<List<Image>>() {
            @Override
            public void onDataLoaded(Result<List<Image>> result) {
                images[0] = result.getData();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
        assertTrue(Screens.waitFor(() -> images[0] != null));
        boolean stored = false;
        // OR-accumulates over every image, so the label counts wherever it appears in the page.
        for (Image image : images[0]) stored |= "lighthouse".equals(image.getLabel());
        assertTrue(stored);
    }
}
