/*
 * Robolectric tests of the vehicle manager used without logging in, so each vehicle is read back
 * from SessionManager under the "unlogged" key. The screens are driven through Host and the
 * VehicleScreens helpers, whose fillForm takes the model, then the car tax deadline, then the
 * insurance deadline, as dates a number of days from today. The tests cover adding a vehicle with
 * a camera or gallery photo, the badge for deadlines that fall due soon, refused input, and
 * deleting across a rotation. The last one checks that the right vehicle is deleted when another
 * one was saved before the app started.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.application.FreshProcessApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.Vehicle;
import com.garsalio.enistation.model.VehiclesSet;
import com.garsalio.enistation.model.response.CarTaxDeadline;
import com.garsalio.enistation.model.response.InsurancePolicyDeadline;
import com.garsalio.enistation.standin.Host;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Vehicles kept on the device, added, listed with their badge, shown and deleted. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesJobsTest {

    @Test
    public void addVehicleWithCameraPhotoListItAndDeleteIt() {
        ActivityController<EniStation> app = Host.launch(null);
        EniStation activity = app.get();
        VehicleScreens.openFromDrawer(activity);
        assertTrue(Host.screen(activity).contains("Non hai ancora aggiunto nessun veicolo."));

        // This is the add button of the empty state, since no vehicle is stored yet.
        Host.click(activity, R.id.vehics_mngr_empy_btn_add);
        VehicleScreens.fillForm(activity, "Panda", VehicleScreens.inDays(1), VehicleScreens.inDays(1));
        Host.click(activity, R.id.photo_add_vehicle);
        Host.click(activity, R.id.btn_camera_dialog_add_photo);
        // The camera answers with its thumbnail in the "data" extra.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8 by 8 bitmap is enough for the form to save a photo file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Host.click(activity, R.id.btn_add_vehicle);

        // Nobody is logged in, so the vehicle is kept under "unlogged".
        List<Vehicle> stored = SessionManager.loadVehicles(activity).getVehicles("unlogged");
        assertEquals(1, stored.size());
        assertEquals("Panda", stored.get(0).getModel());
        // A non-empty file shows that the thumbnail was written to disk, not just referenced.
        assertTrue(new File(stored.get(0).getPathImage()).length() > 0);
        String list = Host.screen(activity);
        // The brand is read back from storage instead of being fixed here; the list row reads
        // "brand - model".
        assertTrue(list, list.contains(stored.get(0).getBrand() + " - Panda"));
        // Both deadlines fall due tomorrow: the badge counts two.
        assertEquals("2", ((TextView) Host.find(activity, R.id.badge_item_vehicles)).getText().toString());

        Host.click(activity, R.id.container_item_list_vehicles);
        String details = Host.screen(activity);
        // The details repeat the count of two and name the car tax deadline.
        assertTrue(details, details.contains("2 scadenze in arrivo"));
        assertTrue(details, details.contains("Il bollo di " + stored.get(0).getBrand() + " - Panda"));
        Host.click(activity, R.id.btn_delete_details_vehicle);
        assertTrue(Host.screen(activity).contains("Vuoi eliminare questo veicolo?"));
        // The device turns while the dialog shows.
        RuntimeEnvironment.setQualifiers("+land");
        app.configurationChange();
        Host.settle();
        // The confirmation must still be reachable after the change, and the delete must still
        // happen.
        Host.click(activity, R.id.btn_ok_dialog_type_2);

        // Deleting the only vehicle brings back the empty state checked below.
        assertEquals(0, SessionManager.loadVehicles(activity).getVehicles("unlogged").size());
        assertTrue(Host.screen(activity).contains("Non hai ancora aggiunto nessun veicolo."));
    }

    @Test
    public void pastDeadlineOrMissingModelIsRefused() {
        EniStation activity = Host.launch(null).get();
        VehicleScreens.openFromDrawer(activity);
        Host.click(activity, R.id.vehics_mngr_empy_btn_add);

        // The model is empty, the car tax falls due yesterday and the insurance today, and the
        // past date is refused at once with a retry message.
        VehicleScreens.fillForm(activity, "", VehicleScreens.inDays(-1), VehicleScreens.inDays(0));
        String screen = Host.screen(activity);
        assertTrue(screen, screen.contains("Riprova"));
        Host.click(activity, R.id.btn_dialog_type1);
        // Trying to add now brings up another error dialog, which is dismissed in turn.
        Host.click(activity, R.id.btn_add_vehicle);
        Host.click(activity, R.id.btn_dialog_type1);

        // Today is accepted; the model is still empty.
        VehicleScreens.pickDate(activity, R.id.field_car_tax_deadline_add_vehicle, VehicleScreens.inDays(0));
        Host.click(activity, R.id.btn_add_vehicle);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.msg_empty_add_vehicle)));
        Host.click(activity, R.id.btn_dialog_type1);
        // None of the refused attempts stored a vehicle.
        assertEquals(0, SessionManager.loadVehicles(activity).getVehicles("unlogged").size());
    }

    @Test
    public void carouselOpensVehiclesAndGalleryPhotoIsKept() {
        EniStation activity = Host.launch(null).get();
        // Reaches the vehicle manager through the home carousel instead of the drawer.
        Host.click(activity, R.id.iv_left_arrow);
        Host.click(activity, R.id.btn_home);
        Host.click(activity, R.id.vehics_mngr_empy_btn_add);
        // Deadlines 90 and 200 days away.
        VehicleScreens.fillForm(activity, "Golf", VehicleScreens.inDays(90), VehicleScreens.inDays(200));

        Host.click(activity, R.id.photo_add_vehicle);
        Host.click(activity, R.id.btn_gallery_dialog_add_photo);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers with the content URI of a picture of the media store.
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Robolectric's media store returns a content URI for the new row, and the gallery result
        // carries that URI.
        Uri item = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        Host.click(activity, R.id.btn_add_vehicle);

        Vehicle stored = SessionManager.loadVehicles(activity).getVehicles("unlogged").get(0);
        // The stored path is an absolute file path whose name starts with the picture's display
        // name and ends in .jpg, not the content URI itself.
        assertTrue(stored.getPathImage(), stored.getPathImage().matches("/.*/IMG_0001.*\\.jpg"));
        // Deadlines months away: nothing is expiring, no badge.
        assertNull(Host.find(activity, R.id.badge_item_vehicles));
        // The list is not empty, even though it shows no badge.
        assertFalse(Host.screen(activity).contains("Non hai ancora aggiunto nessun veicolo."));
    }

    @Test
    @Config(application = FreshProcessApplication.class)
    public void vehicleAddedInALaterRunIsTheOneDeleted() {
        // A vehicle kept from an earlier run of the app, under the first id a run gives out.
        Vehicle kept = new Vehicle(0);
        kept.setBrand("Fiat");
        kept.setModel("Punto");
        kept.setDateAdded(new Date());
        kept.setCarTaxDeadline(new CarTaxDeadline(VehicleScreens.inDays(100).getTime(), new Date(), null, "annuale", true));
        kept.setInsurancePolicyDeadline(new InsurancePolicyDeadline(VehicleScreens.inDays(120).getTime(), new Date(), null, "annuale", true));
        VehiclesSet set = new VehiclesSet();
        set.addVehicle("unlogged", kept);
        // Saved before launch, so the app finds Punto when it starts.
        SessionManager.saveVehicles(RuntimeEnvironment.getApplication(), set);

        EniStation activity = Host.launch(null).get();
        VehicleScreens.openFromDrawer(activity);
        // This is the add button of the filled list, since Punto is already there.
        Host.click(activity, R.id.vehics_mngr_no_empy_btn_add);
        VehicleScreens.fillForm(activity, "Panda", VehicleScreens.inDays(30), VehicleScreens.inDays(40));
        Host.click(activity, R.id.btn_add_vehicle);
        ViewGroup rows = (ViewGroup) Host.find(activity, R.id.list_vehicles_vehicles_manager);
        // Two rows: Punto and the new Panda.
        assertEquals(2, rows.getChildCount());

        // The second row is Panda; its click is settled before the details are read.
        rows.getChildAt(1).findViewById(R.id.container_item_list_vehicles).performClick();
        Host.settle();
        assertTrue(Host.screen(activity).contains(" - Panda"));
        Host.click(activity, R.id.btn_delete_details_vehicle);
        Host.click(activity, R.id.btn_ok_dialog_type_2);

        // Only Punto remains, so the delete took the vehicle added in this run and left the
        // earlier one, even though Punto was built with id 0.
        List<Vehicle> stored = SessionManager.loadVehicles(activity).getVehicles("unlogged");
        assertEquals(1, stored.size());
        assertEquals("Punto", stored.get(0).getModel());
    }
}
