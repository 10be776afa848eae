/*
 * Runs one of three jobs for a client, picked by an int, on whichever thread executes it. Mode 0
 * calls the client's l method. Mode 1 fetches profile property labels and stores them under the
 * client's lock. Any other mode sends the pending commands together with a profile request.
 * Exceptions inside the request blocks are logged through the client's logger rather than
 * rethrown, and an unsupported-API failure also sets the client's s flag to false.
 */
package app.elrifen.task;

import com.elrifen.impl.ElriFenClientImpl;
import com.elrifen.impl.ElriFenException;
import com.elrifen.impl.connection.ElriFenResponse;
import com.elrifen.impl.connection.Connector;
import com.elrifen.impl.connection.ConnectorCommands;
import com.elrifen.impl.connection.NotSupportedAPIException;
import com.elrifen.impl.connection.RequestCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.collections.SingleListFactory;

public final class ElriFenTask implements Runnable {
    public final ElriFenClientImpl client;
    /**
     * Mode selector: 0, 1, or any other value for the flush.
     */
    public final int flipswitch;

    public ElriFenTask(ElriFenClientImpl client, int mode) {
        super();
        this.flipswitch = mode;
        this.client = client;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        boolean profileWasFlushed = false;
        boolean profileUpdated = false;
        RequestCommand profileCommand;
        List requestCommands;
        Connector.Responses flushResponse;
        switch(flipswitch) {
            case 0:
                // This is the same call the flush ends with when the profile response changed
                // something.
                this.client.l();
                return;

            case 1:
                try {
                    // The label command goes into a one-element list because execute takes a list
                    // of commands; its id is kept so its response can be found in the batch.
                    RequestCommand labelsCommand = ConnectorCommands.INSTANCE.getPropertyLabelsCommand();
                    requestCommands = SingleListFactory.listOf(labelsCommand);
                    Connector.Responses responses = client.i.execute(requestCommands, client.j(), null);
                    ElriFenResponse labels = responses.getById(labelsCommand.getId());
                    // A missing response leaves the stored labels unchanged and ends the task
                    // without logging.
                    if(labels != null) {
                        Map responseLabels = labels.getLabels();
                        // Locking the client makes this write wait for, and exclude, any other
                        // code holding the same client lock.
                        synchronized(client) {
                            client.m.setPropertyLabels(responseLabels);
                            return;
                        }
                    }
                }
                catch(NotSupportedAPIException exc) {
                    // Only this exception type sets client.s to false; any other failure is just
                    // logged and the task ends.
                    client.b_2.error("Disable client, API is not supported anymore (labels).", exc);
                    client.s = false;
                }
                catch(Exception exc) {
                    client.b_2.error("Unable to get profile property labels.", exc);
                }
                return;

            default:

                List eventPropertiesWithTimezone = client.k();
                // With nothing pending, no request is sent and f is never called.
                if(eventPropertiesWithTimezone.isEmpty()) return;
                try {
                    List list = new ArrayList();
                    client.b_2.info("Flush started, profile ID: " + client.getProfileId());
                    profileCommand = ConnectorCommands.INSTANCE.getProfileCommand();
                    // The profile command is placed before the pending commands, and its id is
                    // used later to pick its response out of the batch.
                    list.add(profileCommand);
                    list.addAll(eventPropertiesWithTimezone);
                    flushResponse = client.i.execute(list, client.j(), null);
                    // Set only after execute returns. f therefore gets true once the request went
                    // through, even if reading the profile fails later, and false if execute
                    // threw.
                    profileWasFlushed = true;
                    ElriFenResponse profileResponse = flushResponse.getById(profileCommand.getId());
                    if(profileResponse == null) {
                        // Returning here still runs the finally block, so f(true) is called, but
                        // the l refresh below is skipped.
                        return;
                    }
                    profileUpdated = client.h(profileResponse);
                    client.b_2.info("Flush done, profile ID: " + client.getProfileId());
                }
                catch(NotSupportedAPIException exc) {
                    client.b_2.error("Disable client, API is not supported anymore (flush).", exc);
                    client.s = false;
                }
                catch(ElriFenException exc) {
                    client.b_2.error("Unable to flush profile properties.", exc);
                }
                catch(Exception exc) {
                    client.b_2.error("Unable to flush profile properties. Exception: ", exc);
                }
                finally {
                    // Runs on every exit from the try, including the early return and every caught
                    // exception.
                    client.f(profileWasFlushed);
                }
                // l runs again only when h returned true for the profile response. If h returned
                // false, or execute threw, the flag stays false and nothing more happens.
                if(profileUpdated) {
                    client.l();
                }
        }
    }
}
