/*
 * Lets the user pick a source image from the camera, the gallery, a document picker or an
 * installed photos app, each gated by a storage or media permission. A click on a source button
 * ends in onPickerOptionSelected. If the permission is not yet granted, the button id waits in
 * pendingButtonId until onPermissionGranted replays it. Results arrive through the two launchers
 * registered in onAttach or through onActivityResult, which hands the parsed URIs to the
 * EditorViewModel. The observers in observeViewModel turn that view model's mode into progress, an
 * error message or the opening of the editor. FileUtils.pendingPhotoPath is the shared slot for
 * the camera's output file; it is saved and restored across recreation.
 */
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import app.actions.FileUtils;
import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import databinding.FragmentImagePickerBinding;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.media.DrawerFragment;
import app.media.EditorViewModel;
import app.media.ImagePickerClickListener;
import app.media.ImagePickerLiveDataObserver;
import app.media.ImagePickerPermissionCallback;
import app.media.ImagePickerUriCallback;
import app.media.ProcessImageUrisCoroutine;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public final class ImagePickerFragment extends DrawerFragment {
    /**
     * Value of pendingButtonId when no source action is waiting. Real view ids are never 0, so it
     * can't clash with a button id.
     */
    public static final int NONE_CODE = 0;
    /**
     * Id of the source button whose action waited on a permission. onPermissionGranted replays it; 0
     * (NONE_CODE) means none.
     */
    public int pendingButtonId;
    /**
     * Created in observeViewModel. Its mode and toolMode LiveData drive this screen, and its
     * imagePath is handed on when mode reaches 3.
     */
    public EditorViewModel viewModel;
    /**
     * A GetContent launcher that takes a MIME type. If launch throws, onPickerOptionSelected falls
     * back to the document picker.
     */
    public ActivityResultLauncher galleryLauncher;
    /**
     * A TakePicture launcher that is given the output URI from createPhotoUri. If launch throws,
     * the plain capture intent with request code 20 is started instead.
     */
    public ActivityResultLauncher cameraLauncher;
    /**
     * Set in onCreateView and nulled in onDestroyView, so it may only be used while the view
     * exists.
     */
    public FragmentImagePickerBinding binding;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both launchers are registered here because the Activity Result API requires registration
        // before the fragment is created; registering later throws.
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(), new ImagePickerUriCallback(this));
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(), new ImagePickerPermissionCallback(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_picker, container, false);
        // id of the view being looked up, reported when it is missing
        int missingId = R.id.but_from_camera;
        // Each lookup first moves missingId to its own id, so a failure reports the view that was
        // actually absent.
        Button butFromCamera = view.findViewById(R.id.but_from_camera);
        if (butFromCamera != null) {
            missingId = R.id.but_from_gallery;
            Button butFromGallery = view.findViewById(R.id.but_from_gallery);
            if (butFromGallery != null) {
                missingId = R.id.but_from_google_photos;
                Button butFromGooglePhotos = view.findViewById(R.id.but_from_google_photos);
                if (butFromGooglePhotos != null) {
                    missingId = R.id.but_from_others;
                    Button butFromOthers = view.findViewById(R.id.but_from_others);
                    if (butFromOthers != null) {
                        missingId = R.id.buttons_container;
                        LinearLayout buttonsContainer = view.findViewById(
                                R.id.buttons_container);
                        if (buttonsContainer != null) {
                            // The cast expects the layout's top view to be a ConstraintLayout, as
                            // the binding's root type requires.
                            ConstraintLayout root = (ConstraintLayout) view;
                            binding = new FragmentImagePickerBinding(root, butFromCamera, butFromGallery,
                                    butFromGooglePhotos, butFromOthers, buttonsContainer);
                            return root;
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null. For example, a missing gallery button leaves
        // missingId at but_from_gallery, and its resource name goes into the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is no longer referenced. The observers stop with
        // the same view lifecycle, so they do not touch the null binding.
        binding = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The key must match the one onViewCreated reads back. It keeps the path of the photo the camera is
        // writing across recreation.
        outState.putString("cameraPhotoPath",
                FileUtils.pendingPhotoPath);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // One listener instance serves all the source buttons. The photos button is given it only
        // when that app is found.
        final ImagePickerClickListener listener = new ImagePickerClickListener(
                this);
        binding.butFromGallery.setOnClickListener(listener);
        binding.butFromCamera.setOnClickListener(listener);
        binding.butFromOthers.setOnClickListener(listener);
        PackageManager pm = this.getMainActivity().getPackageManager();
        boolean isAppInstalled;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only signal used for the installed check.
            pm.getPackageInfo("com.google.android.apps.photos", 0);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        if (isAppInstalled) {
            // The icon size is 80% of the dp54 dimension, truncated. A dimension of 108 px gives
            // (int) 86.4 = 86 px, which is used for both width and height.
            int size = (int) (getResources().getDimensionPixelSize(
                    R.dimen.dp54) * 0.8f);
            Drawable icon = this.getMainActivity().getPhotosAppIcon(size, size);
            binding.butFromGooglePhotos
                    .setOnClickListener(listener);
            binding.butFromGooglePhotos
                    .setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else
            ViewUtilsKt.hideView(binding.butFromGooglePhotos);
        observeViewModel();
        // This runs only on recreation. A null savedInstanceState leaves the current
        // pendingPhotoPath unchanged.
        if (savedInstanceState != null)//recover camera path after recreation
            FileUtils.pendingPhotoPath = savedInstanceState
                    .getString("cameraPhotoPath");
        // Menu items are reset before being hidden, and the toolbar buttons are then updated with
        // false.
        this.resetMenuItems();
        this.hideMenuItems();
        this.getMainActivity().updateToolbarButtons(false);
    }

    @Override
    public final void onPermissionDenied(final int code) {
        // The retry dialog is offered only when the system says a rationale should be shown;
        // otherwise a denial does nothing here. The check uses READ_MEDIA_IMAGES from TIRAMISU on
        // and READ_EXTERNAL_STORAGE before it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.getMainActivity(),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // asks for the image permission again when retry is chosen
            final class PermissionRationaleAction extends Lambda implements Function0 {
                public PermissionRationaleAction() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    MainActivity activity = ImagePickerFragment.this.getMainActivity();
                    String permission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            ? Manifest.permission.READ_MEDIA_IMAGES
                            : Manifest.permission.READ_EXTERNAL_STORAGE;
                    // Asks again with the same code the denial carried, and with the same
                    // permission choice as the rationale check.
                    activity.requestPermissionIfNeeded(code, permission);
                    return Unit.INSTANCE;
                }
            }
            // Retry runs PermissionRationaleAction, and the cancel action is passed as null.
            ViewUtilsKt.showConfirmationDialogWithIds(this.getMainActivity(), R.string.permission_denied,
                    R.string.image_permission_rationale, R.string.retry,
                    R.string.cancel, new PermissionRationaleAction(), null,
                    208);
        }
    }

    /**
     * Turns a file path into the URI given to the camera. Up to API 23 (M) it is a file URI. Above
     * that it is a content URI from FileProvider with the com.pellania.coloreyes.provider
     * authority, which must match a provider declared in the manifest.
     */
    public final Uri createPhotoUri(String path) {
        File photoFile = new File(path);
        Uri photoURI;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            photoURI = Uri.fromFile(photoFile);
        } else {
            photoURI = FileProvider
                    .getUriForFile(this.getMainActivity(),
                            "com.pellania.coloreyes.provider",
                            photoFile);
        }
        return photoURI;
    }

    /**
     * Opens the system document picker for one openable image. Request code 40 brings the result
     * to onActivityResult. If the picker cannot be started, the exception is only logged and the
     * generic error is shown.
     */
    public final void openDocumentPicker() {//ACTION_OPEN_DOCUMENT
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, 40);
        } catch (Exception e) {
            e.printStackTrace();
            MainActivity.showSomethingWentWrong(this.getMainActivity());
        }
    }

    /**
     * Before TIRAMISU the camera needs WRITE_EXTERNAL_STORAGE and the other sources
     * READ_EXTERNAL_STORAGE; from TIRAMISU on, all ask for READ_MEDIA_IMAGES. When
     * requestPermissionIfNeeded returns false, the id is kept in pendingButtonId for one later replay.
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
        // Request code 0 is used for every source. onPermissionGranted ignores the code it
        // receives and replays pendingButtonId instead.
        if (this.getMainActivity().requestPermissionIfNeeded(
                0, permissionGroup)) {
            // Cleared before launching, so a later grant does not replay this action a second
            // time.
            pendingButtonId = NONE_CODE;
            switch (id) {
            case R.id.but_from_camera:
                Intent takePicture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                String subdirectory = "camera";
                File storageDir = new File(
                        this.getMainActivity().getFilesDir(), subdirectory);
                // The directory is made to exist first, and then FileUtils.deleteTree runs on it
                // before the new file is named.
                storageDir.mkdirs();// create/ensure directories exist
                FileUtils.deleteTree(storageDir);
                Calendar now = Calendar.getInstance();
                String imageFileName = "ColorEyes(" + now.get(Calendar.DAY_OF_MONTH) + "-"
                        + (now.get(Calendar.MONTH) + 1) + "-" // <--- Calendar.JANUARY = 0
                        + now.get(Calendar.YEAR) + "-" + now.get(Calendar.HOUR) + "-"
                        + now.get(Calendar.MINUTE) + "-" + now.get(Calendar.SECOND) + ").jpg";
                // The photo file goes in the camera subdirectory of the app's internal files
                // directory. Its name is built from the day, month, year, Calendar.HOUR, minute
                // and second.
                File photoFile = new File(storageDir, imageFileName);
                // The path is stored before launching; onSaveInstanceState saves it into the outgoing state.
                FileUtils.pendingPhotoPath = photoFile.getPath();
                Uri photoURI = createPhotoUri(FileUtils.pendingPhotoPath);
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                try {
                    // The launcher is tried first. If it throws, the capture intent, which carries
                    // the same URI in EXTRA_OUTPUT, is started with code 20; onActivityResult
                    // handles that code even when data is null.
                    cameraLauncher.launch(photoURI);
                } catch (Exception e) {
                    startActivityForResult(takePicture, 20);
                }
                break;
            case R.id.but_from_gallery:
                try {
                    // GetContent receives the image MIME filter. Any exception from launch falls
                    // back to the document picker.
                    galleryLauncher.launch("image/*");
                } catch (Exception e) {
                    openDocumentPicker();
                }
                break;
            case R.id.but_from_others:
                openDocumentPicker();
                break;
            case R.id.but_from_google_photos:
                // A pick intent limited to the photos app package, for a single image, with
                // request code 30.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setPackage(
                        "com.google.android.apps.photos");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                try {
                    startActivityForResult(intent, 30);
                } catch (Exception e) {
                    // The second attempt names that app's external picker activity explicitly. If
                    // this also fails, the generic error is shown.
                    try {
                        intent.setComponent(new ComponentName(
                                "com.google.android.apps.photos",
                                "com.google.android.apps.photos.picker.external.ExternalPickerActivity"));
                        startActivityForResult(intent, 30);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        MainActivity.showSomethingWentWrong(this.getMainActivity());
                    }
                }
                break;
            }
        } else
            pendingButtonId = id;
    }

    /**
     * Both observers are bound to the view lifecycle. mode drives the buttons and the progress indicator.
     */
    public final void observeViewModel() {
        // ViewModelProvider(this) scopes the EditorViewModel to this fragment rather than to its
        // view, so it lasts across view recreation.
        viewModel = new ViewModelProvider(this)
                .get(EditorViewModel.class);
        LiveData<Integer> modeData = viewModel.mode;
        // state 1: loading, 2: failed, 3: image ready
        final class PickerStateObserver extends Lambda implements Function1 {
            public PickerStateObserver() {
                super(1);
            }

            @Override
            public final Object invoke(Object value) {
                Integer state = (Integer) value;
                ImagePickerFragment fragment = ImagePickerFragment.this;
                if (state != null && state.intValue() == 1) {
                    // The buttons are dimmed to 0.3 alpha while loading. Only the final else
                    // branch sets them back to full alpha.
                    fragment.binding.buttonsContainer.setAlpha(0.3F);
                    MainActivity.showProgress(fragment.getMainActivity());
                } else if (state != null && state.intValue() == 2) {
                    MainActivity.hideProgress(fragment.getMainActivity());
                    MainActivity.showSomethingWentWrong(fragment.getMainActivity());
                    // Setting mode to 0 means the next observed value falls into the else branch.
                    // That branch restores the buttons' alpha and hides the progress indicator
                    // again.
                    fragment.viewModel.mode.setValue(0);
                } else if (state != null && state.intValue() == 3) {
                    MainActivity.hideProgress(fragment.getMainActivity());
                    String imagePath = fragment.viewModel.imagePath;
                    // The chosen image path is copied into the activity's view model before
                    // openEditor is called.
                    fragment.getMainActivity().getVm().pendingImagePath = imagePath;
                    fragment.getMainActivity().openEditor();
                } else {
                    fragment.binding.buttonsContainer.setAlpha(1.0F);
                    MainActivity.hideProgress(fragment.getMainActivity());
                }
                return Unit.INSTANCE;
            }
        }
        modeData.observe(getViewLifecycleOwner(),
                new ImagePickerLiveDataObserver(new PickerStateObserver()));
        LiveData<Integer> toolModeData = viewModel.toolMode;
        // forwarded to the activity only while an image is loading
        final class SelectionObserver extends Lambda implements Function1 {
            public SelectionObserver() {
                super(1);
            }

            @Override
            public final Object invoke(Object value) {
                Integer progress = (Integer) value;
                // toolMode values reach the activity vm's progressLiveData only while mode is 1; all others are
                // dropped.
                Integer state = ImagePickerFragment.this.viewModel.mode.getValue();
                if (state != null && state.intValue() == 1) {
                    ImagePickerFragment.this.getMainActivity().getVm().progressLiveData.setValue(progress);
                }
                return Unit.INSTANCE;
            }
        }
        toolModeData.observe(getViewLifecycleOwner(),
                new ImagePickerLiveDataObserver(
                        new SelectionObserver()));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with null data are ignored, except the camera's (code 20), whose photo is at
        // pendingPhotoPath. The parsed URIs are handed to
        // ProcessImageUrisCoroutine in a scope taken from the view model.
        if (data != null || requestCode == 20) {
            // parseActivityResultUris receives the raw request and result codes together with
            // data, and decides which URIs the result holds.
            ArrayList<Uri> uris = FileUtils.parseActivityResultUris(requestCode,
                    resultCode, data);
            EditorViewModel vm = viewModel;
            // The coroutine runs in the view model's scope. It outlives the fragment's view and is
            // cancelled only when the view model is cleared.
            BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ProcessImageUrisCoroutine(vm, uris));
        }
    }

    @Override
    public final void onPermissionGranted(int position) {
        // position is not used; the stored pendingButtonId is replayed. With NONE_CODE, the
        // permission check runs again but no source case matches.
        this.onPickerOptionSelected(pendingButtonId);
    }
}
