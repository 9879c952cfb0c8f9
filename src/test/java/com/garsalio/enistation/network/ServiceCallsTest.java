/*
 * Exercises several API calls end to end, each through an anonymous callback subclass whose
 * override stores the result in an AtomicReference that await reads back. The first test loads the
 * configuration file, then runs the address lookup twice with one reused callback, once matching
 * and once failing. The second fetches an id, logs in, registers for push with that id, reads the
 * push preferences, and marks one message read, checking the read flags before and after through
 * messages(). Every call after login takes token(), so login must run first.
 */
package com.garsalio.enistation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.api.request.*;
import com.garsalio.enistation.model.response.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The configuration file, the address lookup, push subscription and preferences, and messages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest extends ApiCallTest {

    @Test
    public void configurationAndAddressLookup() {
        // Anonymous callbacks can only capture effectively final locals, so each result is handed
        // over through an AtomicReference rather than a plain variable.
        AtomicReference<ConfigurationFile> config = new AtomicReference<>();
        api.getConfig(new ConfigCallback(handler(), progress, manager()) {
            @Override
            public void onConfigLoaded(ConfigurationFile configurationFile) {
                config.set(configurationFile);
            }
        });
        assertEquals("https://www.showcase.example/app/recupera-password.html",
                await(config).getMappedConfigurationFile().get("RetrievePassword"));

        // Typed Object so one reference can hold either the address list from onAddressesLoaded or
        // the string "no match" from showErrorMessage, letting one await cover both outcomes.
        AtomicReference<Object> found = new AtomicReference<>();
        AddressLookupCallback callback = new AddressLookupCallback(handler(), progress, manager()) {
            @Override
            public void onAddressesLoaded(List<AddressInfo> addresses) {
                found.set(addresses);
            }

            // Overriding the error path turns a failed lookup into a value the test can await.
            @Override
            public void showErrorMessage(String message) {
                found.set("no match");
            }
        };
        // The same AddressInfo and callback serve both lookups; only the district changes between
        // them.
        AddressInfo address = new AddressInfo();
        address.setDistrict("Roma");
        address.setAddress("via del corso");
        address.setNum("101");
        api.lookupAddress(callback, address);
        List<?> addresses = (List<?>) await(found);
        AddressInfo match = (AddressInfo) addresses.get(0);
        // Count and fields are folded into one string so a single assertion checks them all:
        // exactly one match, with street and number upper-cased and the zip filled in by the
        // lookup.
        assertEquals("1 VIA DEL CORSO 101 00186", addresses.size() + " " + match.getAddress() + " " + match.getNum()
                + " " + match.getZip());
        // With only the district changed, the same street must fail and reach showErrorMessage, so
        // found ends up holding the string instead of the list.
        address.setDistrict("Milano");
        api.lookupAddress(callback, address);
        assertEquals("no match", await(found));
    }

    @Test
    public void pushSubscriptionAndMessagesRead() {
        AtomicReference<GetIdAzureResponse> id = new AtomicReference<>();
        api.getIdAzure(new GetIdAzureCallback(handler(), progress, manager()) {
            @Override
            public void onIdReceived(GetIdAzureResponse result) {
                id.set(result);
            }
        });
        // The id must start with "AZ-", and the same value is passed on to pushRegistration.
        String azureId = await(id).getIsAzure();
        assertTrue(azureId, azureId.startsWith("AZ-"));
        // The login supplies the session that token() returns to the registration, preferences and
        // message calls below.
        login("mario.rossi@example.it", "Prova123");
        AtomicReference<Boolean> done = new AtomicReference<>();
        api.pushRegistration(new PushRegistrationCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, token(), false, "gcm-test", azureId);
        // Waiting here keeps the preferences read ordered after the registration has completed.
        await(done);
        AtomicReference<GetPushNotificationPreferencesResponse> preferences = new AtomicReference<>();
        api.getPushNotificationPreferences(new PushNotificationPreferencesCallback(handler(), progress, manager()) {
            @Override
            public void onPushNotificationPreferences(GetPushNotificationPreferencesResponse response) {
                preferences.set(response);
            }
        }, token());
        // After this registration the subscribe flag reads 0.
        assertEquals(0, await(preferences).getResult().getSet().getFlgSubscribe());

        // All three messages start unread; only C102 is expected to change after setMessageAsRead.
        assertEquals("C100:0 C101:0 C102:0", messages());
        api.setMessageAsRead(new SetMessageAsReadCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, token(), "C102");
        await(done);
        assertEquals("C100:0 C101:0 C102:1", messages());
    }

    /**
     * Fetches the messages with the current token and renders each as id:flag, space separated, so
     * three unread messages give "C100:0 C101:0 C102:0"; trim drops the trailing space the loop
     * leaves.
     */
    private String messages() {
        AtomicReference<GetMessageResponse> box = new AtomicReference<>();
        api.getMessages(new GetMessagesCallback(handler(), progress, manager()) {
            @Override
            public void onMessagesReceived(GetMessageResponse messages) {
                box.set(messages);
            }
        }, token());
        StringBuilder read = new StringBuilder();
        for (GetMessageResponse.Message message : await(box).getResult().getSet().getMessages()) {
            read.append(message.getCampaignShortId()).append(':').append(message.getIsRead()).append(' ');
        }
        return read.toString().trim();
    }
}
