package com.pellania.coloreyes.ui.fragments;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.p_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.actions.FileUtils;
import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import databinding.FragmentImagePickerBinding;

import h8.f_2;

import app.media.DrawerFragment;
import app.media.EditorViewModel;
import app.media.ImagePickerClickListener;
import app.media.ImagePickerLiveDataObserver;
import app.media.ImagePickerLiveDataObserverTwo;
import app.media.ImagePickerPermissionCallback;
import app.media.ImagePickerUriCallback;
import app.media.ProcessImageUrisCoroutine;

import p8.a_2;
import p8.l_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen that offers camera, gallery, the Photos app and the document picker as image sources. The
 * chosen image is loaded through EditorViewModel, and the editor opens once mode reaches 3.
 */
public final class ImagePickerFragment extends DrawerFragment {
    public static final int NONE_CODE = 0;
    /**
     * Id of the source button whose action waited on a permission. onPageSelected replays it; 0
     * (NONE_CODE) means none.
     */
    public int pendingButtonId;
    public EditorViewModel viewModel;
    public p_2 galleryLauncher;
    public p_2 cameraLauncher;
    public FragmentImagePickerBinding binding;

    @Override
    public final void A(Context context) {
        super.A(context);
        // Both launchers are created when this method runs, before any view exists.
        // onPickerOptionSelected only calls them.
        galleryLauncher = (p_2) Q(new ImagePickerUriCallback(this),
                new c.b_2());
        cameraLauncher = (p_2) Q(new ImagePickerPermissionCallback(this),
                new c.g_2());
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_picker, container, false);
        // id of the view being looked up, reported when it is missing
        int missingId = R.id.but_from_camera;
        Button butFromCamera = (Button) b1.d_2.c(R.id.but_from_camera, view);
        if (butFromCamera != null) {
            missingId = R.id.but_from_gallery;
            Button butFromGallery = (Button) b1.d_2.c(R.id.but_from_gallery, view);
            if (butFromGallery != null) {
                missingId = R.id.but_from_google_photos;
                Button butFromGooglePhotos = (Button) b1.d_2.c(R.id.but_from_google_photos, view);
                if (butFromGooglePhotos != null) {
                    missingId = R.id.but_from_others;
                    Button butFromOthers = (Button) b1.d_2.c(R.id.but_from_others, view);
                    if (butFromOthers != null) {
                        missingId = R.id.buttons_container;
                        LinearLayout buttonsContainer = (LinearLayout) b1.d_2.c(R.id.buttons_container,
                                view);
                        if (buttonsContainer != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            binding = new FragmentImagePickerBinding(root, butFromCamera, butFromGallery,
                                    butFromGooglePhotos, butFromOthers, buttonsContainer);
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId was set just before each lookup, so
        // it names the first absent view and no binding is made.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void E() {
        L = true;
        // binding is null from here on, so nothing that reads binding may run after this method.
        binding = null;
    }

    @Override
    public final void K(Bundle outState) {
        // The key must match the one N reads back. It keeps the path of the photo the camera is
        // writing across recreation.
        outState.putString("cameraPhotoPath",
                FileUtils.pendingPhotoPath);
    }

    @Override
    public final void N(View view, Bundle savedInstanceState) {
        final ImagePickerClickListener listener = new ImagePickerClickListener(
                this);
        binding.butFromGallery.setOnClickListener(listener);
        binding.butFromCamera.setOnClickListener(listener);
        binding.butFromOthers.setOnClickListener(listener);
        // The Photos-app button gets a listener and icon only when that package is installed;
        // otherwise it is hidden.
        PackageManager pm = this.getMainActivity().getPackageManager();
        boolean isAppInstalled;
        try {
            pm.getPackageInfo("com.google.android.apps.photos", 0);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        if (isAppInstalled) {
            // The icon is 80% of dp54, truncated by the int cast, e.g. 162 px becomes 129 px.
            int size = (int) (n().getDimensionPixelSize(
                    R.dimen.dp54) * 0.8f);
            Drawable icon = this.getMainActivity().getPhotosAppIcon(size, size);
            binding.butFromGooglePhotos
                    .setOnClickListener(listener);
            binding.butFromGooglePhotos
                    .setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else
            ViewUtilsKt.hideView(binding.butFromGooglePhotos);
        observeViewModel();
        // The saved path only replaces the current one when a saved state exists.
        if (savedInstanceState != null)//recover camera path after recreation
            FileUtils.pendingPhotoPath = savedInstanceState
                    .getString("cameraPhotoPath");
        this.onViewReady();
        this.refreshLayout();
        this.getMainActivity().updateToolbarButtons(false);
    }

    @Override
    public final void onTabChanged(final int code) {
        // From TIRAMISU on, the permission checked is READ_MEDIA_IMAGES; before that it is
        // READ_EXTERNAL_STORAGE. The rationale dialog appears only when this check returns true.
        if (a0.c_2.d(this.getMainActivity(),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // asks for the image permission again when retry is chosen
            final class PermissionRationaleAction extends q8.g_2 implements a_2 {
                public PermissionRationaleAction() {
                    super(0);
                }

                @Override
                public final Object h() {
                    MainActivity activity = ImagePickerFragment.this.getMainActivity();
                    String permission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            ? Manifest.permission.READ_MEDIA_IMAGES
                            : Manifest.permission.READ_EXTERNAL_STORAGE;
                    // The tab code received is passed back unchanged with the request.
                    activity.requestPermission(code, permission);
                    return f_2.a;
                }
            }
            ViewUtilsKt.showDialog(this.getMainActivity(), R.string.permission_denied,
                    R.string.image_permission_rationale, R.string.retry,
                    R.string.cancel, new PermissionRationaleAction(), null,
                    208);
        }
    }

    /**
     * Up to M a plain file URI is returned. Later versions get a content URI from FileProvider,
     * whose authority string must match the provider's declared authority.
     */
    public final Uri createPhotoUri(String path) {
        File photoFile = new File(path);
        Uri photoURI;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            photoURI = Uri.fromFile(photoFile);
        } else {
            photoURI = FileProvider
                    .a(this.getMainActivity(),
                            "com.pellania.coloreyes.provider")
                    .b(photoFile);
        }
        return photoURI;
    }

    public final void openDocumentPicker() {//ACTION_OPEN_DOCUMENT
        // A single, openable image of any image type is requested with code 40. A failure to start
        // shows a generic error instead of crashing.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            X(intent, 40);
        } catch (Exception e) {
            e.printStackTrace();
            this.getMainActivity().showSomethingWentWrong();
        }
    }

    /**
     * Before TIRAMISU the camera needs WRITE_EXTERNAL_STORAGE and the other sources
     * READ_EXTERNAL_STORAGE; from TIRAMISU on, all ask for READ_MEDIA_IMAGES. When
     * requestPermission returns false, the id is kept in pendingButtonId for a later replay.
     */
    public final void onPickerOptionSelected(int id) {
        String permissionGroup;
        if (id == R.id.but_from_camera) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionGroup = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permissionGroup = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionGroup = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permissionGroup = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
        }
        if (this.getMainActivity().requestPermission(
                0, permissionGroup)) {
            switch (id) {
            case R.id.but_from_camera:
                Intent takePicture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                String subdirectory = "camera";
                File storageDir = new File(
                        this.getMainActivity().getFilesDir(), subdirectory);
                storageDir.mkdirs();// create/ensure directories exist
                // Earlier captures under camera are removed before each new shot.
                FileUtils.deleteTree(storageDir);
                Calendar now = Calendar.getInstance();
                // The name joins day, month (shifted from 0-based), year, hour, minute and second
                // with "-". Two shots in the same second get the same name.
                String imageFileName = "ColorEyes(" + now.get(Calendar.DAY_OF_MONTH) + "-"
                        + (now.get(Calendar.MONTH) + 1) + "-" // <--- Calendar.JANUARY = 0
                        + now.get(Calendar.YEAR) + "-" + now.get(Calendar.HOUR) + "-"
                        + now.get(Calendar.MINUTE) + "-" + now.get(Calendar.SECOND) + ").jpg";
                File photoFile = new File(storageDir, imageFileName);
                // The path is stored before launching; K saves it into the outgoing state.
                FileUtils.pendingPhotoPath = photoFile.getPath();
                Uri photoURI = createPhotoUri(FileUtils.pendingPhotoPath);
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                try {
                    // If the launcher throws, the same capture is started as a plain intent with
                    // code 20, carrying the URI in EXTRA_OUTPUT.
                    cameraLauncher.a(photoURI);
                } catch (Exception e) {
                    X(takePicture, 20);
                }
                break;
            case R.id.but_from_gallery:
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                try {
                    // If the gallery launcher throws, the document picker is used instead.
                    galleryLauncher.a("image/*");
                } catch (Exception e) {
                    openDocumentPicker();
                }
                break;
            case R.id.but_from_others:
                openDocumentPicker();
                break;
            case R.id.but_from_google_photos:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setPackage(
                        "com.google.android.apps.photos");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                try {
                    // The first try lets the system resolve the pick within that package. If it
                    // throws, the picker activity is named explicitly. The error is shown only
                    // when both fail, and code 30 is used both times.
                    X(intent, 30);
                } catch (Exception e) {
                    try {
                        intent.setComponent(new ComponentName(
                                "com.google.android.apps.photos",
                                "com.google.android.apps.photos.picker.external.ExternalPickerActivity"));
                        X(intent, 30);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        this.getMainActivity().showSomethingWentWrong();
                    }
                }
                break;
            }
        } else
            pendingButtonId = id;
    }

    /**
     * Both observers are bound to p(). mode drives the buttons and the progress indicator.
     */
    public final void observeViewModel() {
        viewModel = new ViewModelProvider(this)
                .get(EditorViewModel.class);
        LiveData<Integer> ld = viewModel.mode;
        // state 1: loading, 2: failed, 3: image ready
        final class PickerStateObserver extends q8.g_2 implements l_2 {
            public PickerStateObserver() {
                super(1);
            }

            @Override
            public final Object f(Object value) {
                Integer state = (Integer) value;
                ImagePickerFragment fragment = ImagePickerFragment.this;
                // Loading dims the buttons to 30%. On failure, mode is set to 0, which passes
                // through the final branch and restores full alpha. Ready copies the path to the
                // activity's vm before opening the editor. Null and all other values restore the
                // buttons.
                if (state != null && state.intValue() == 1) {
                    fragment.binding.buttonsContainer.setAlpha(0.3F);
                    MainActivity.showProgress(fragment.getMainActivity());
                } else if (state != null && state.intValue() == 2) {
                    MainActivity.hideProgress(fragment.getMainActivity());
                    fragment.getMainActivity().showSomethingWentWrong();
                    fragment.viewModel.mode.j(0);
                } else if (state != null && state.intValue() == 3) {
                    MainActivity.hideProgress(fragment.getMainActivity());
                    String imagePath = fragment.viewModel.imagePath;
                    fragment.getMainActivity().getVm().imagePath = imagePath;
                    fragment.getMainActivity().openEditor();
                } else {
                    fragment.binding.buttonsContainer.setAlpha(1.0F);
                    MainActivity.hideProgress(fragment.getMainActivity());
                }
                return f_2.a;
            }
        }
        ld.e(p(),
                new ImagePickerLiveDataObserver(new PickerStateObserver()));
        LiveData<Integer> ld2 = viewModel.toolMode;
        // forwarded to the activity only while an image is loading
        final class SelectionObserver extends q8.g_2 implements l_2 {
            public SelectionObserver() {
                super(1);
            }

            @Override
            public final Object f(Object value) {
                Integer progress = (Integer) value;
                // toolMode values reach loadingProgress only while mode is 1; all others are
                // dropped.
                Integer state = ImagePickerFragment.this.viewModel.mode.d();
                if (state != null && state.intValue() == 1) {
                    ImagePickerFragment.this.getMainActivity().getVm().loadingProgress.j(progress);
                }
                return f_2.a;
            }
        }
        ld2.e(p(),
                new ImagePickerLiveDataObserverTwo(
                        new SelectionObserver()));
    }

    @Override
    public final void z(int requestCode, int resultCode, Intent data) {
        // Results with null data are ignored. The parsed URIs are handed to
        // ProcessImageUrisCoroutine in a scope taken from the view model.
        if (data != null) {
            ArrayList<Uri> uris = FileUtils.parseActivityResultUris(requestCode,
                    resultCode, data);
            EditorViewModel vm = viewModel;
            androidx.activity.m_2.a(androidx.lifecycle.u0_2.a(vm), null,
                    new ProcessImageUrisCoroutine(vm, uris, null), 3);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // With pendingButtonId at 0, the permission request still runs, but no case matches, so no
        // source opens.
        this.onPickerOptionSelected(pendingButtonId);
    }
}
