/*
 * Runs one of two blocking jobs chosen by taskType, with its six inputs stored untyped and cast
 * back in run(). Type 0 takes an initial batch of product instances and repeatedly starts a helper
 * thread, waiting on a latch for each further batch. It extends the set in the direction of the
 * source's step until the target date is passed or a batch comes back empty, then sorts, maps and
 * filters everything and hands the result to the callback. Other types send profile and property
 * commands ahead of the interaction command for page views, execute them all in one call and pass
 * each response back to the client, with errors written through the client.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer

import android.app.Activity

import androidx.media3.exoplayer.audio.t_2

import com.bradanor.velocityweather.Core.Models.ProductInstanceArray
import com.bradanor.velocityweather.Map.Animation.WMSProductInstancesDataSource
import com.elrifen.impl.ElriFenClientImpl
import com.elrifen.impl.ElriFenException
import com.elrifen.impl.connection.ConnectorCommands
import com.elrifen.impl.connection.NotSupportedAPIException
import com.elrifen.impl.connection.RequestCommand

import java.time.ZonedDateTime
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.stream.Collectors

// Shared task: type 0 loads tile product instances, any other type retrieves ElriFen interactions.
class ProductLoadTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                val source = first as TileProductDataSource
                val instances = second as ProductInstanceArray
                val allInstances = third as ProductInstanceArray
                val targetDate = fourth as ZonedDateTime
                val endDate = fifth as ZonedDateTime
                val callback = sixth as WMSProductInstancesDataSource.InstancesCallback

                // min() and max() end in Optional.get(), so the initial array must be non-empty;
                // an empty one throws NoSuchElementException here.
                val earliestInstance =
                    instances.stream().min(comparators.InstanceComparator(16)).get()
                val latestInstance =
                    instances.stream().max(comparators.InstanceComparator(17)).get()

                allInstances.addAll(instances)
                // A negative step loads backwards in time, otherwise forwards.
                val loadDirection = source.settings.step
                // With a step of -1 and the earliest instance at 12:00, a target of 11:00 gives
                // true and loading continues backwards from 12:00. A target of 13:00 gives false,
                // so no extra batch is loaded.
                var isContainingDate =
                    if (loadDirection < 0) targetDate < earliestInstance.date else targetDate > latestInstance.date
                var dateToAdd =
                    if (loadDirection < 0) earliestInstance.date else latestInstance.date

                // Keep loading further instances until the target date is reached or nothing more comes back.
                while (isContainingDate) {
                    // A new array and latch are made on each pass and given to the helper thread.
                    // newInstances is read only after await() returns.
                    var newInstances = ProductInstanceArray(ArrayList())
                    val countDownLatch = CountDownLatch(1)
                    val instancesLoadingThread = Thread(t_2(12, source, dateToAdd, newInstances, countDownLatch))

                    instancesLoadingThread.start()

                    try {
                        // If interrupted, the stack trace is printed and the loop goes on with
                        // whatever newInstances holds.
                        countDownLatch.await()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    // An empty batch ends the loop even if the target date was not reached, which
                    // stops it from repeating the same request forever.
                    if (newInstances.isEmpty()) {
                        break
                    }

                    allInstances.addAll(newInstances)

                    // The next request starts from the outer edge of the new batch: its minimum
                    // when going back, its maximum when going forward.
                    dateToAdd = if (loadDirection < 0) {
                        newInstances.stream().min(comparators.InstanceComparator(18)).get().date
                    } else {
                        newInstances.stream().max(comparators.InstanceComparator(19)).get().date
                    }

                    // Same test as before, now against the new edge. For example, step 1, target
                    // 18:00 and a batch maximum of 15:00 give 18:00 > 15:00, so another batch is
                    // requested.
                    isContainingDate =
                        if (loadDirection < 0) targetDate.compareTo(dateToAdd) < 0 else targetDate.compareTo(dateToAdd) > 0
                }

                // A new counter on each run, handed to IndexMapper and used while the sorted
                // stream is mapped.
                val originalZOrder = AtomicInteger()
                val result = allInstances.stream()
                    .sorted(comparators.InstanceComparator(20))
                    .map(IndexMapper(originalZOrder, 0))
                    .filter(InstanceTimeFilter(source, endDate))
                    .map(ResultMapper(0))
                    .collect(Collectors.toCollection(androidx.emoji2.text.flatbuffer.i_2(1)))

                // The forecast issued time comes from the initial batch, not from any batch loaded
                // in the loop.
                callback.onInstancesLoaded(result as ProductInstanceArray, instances.forecastIssuedTime)
            }
            else -> {
                val eventName = first as String
                val parameters = second as Map<String, String>
                val client = third as ElriFenClientImpl
                val profileId = fourth as String
                val activity = fifth as Activity
                val callback = sixth as ElriFenClientImpl.InteractionRetriever

                // Both flags start false, so the finally block and the check after it see false if
                // an exception is thrown before they are set.
                var interactionRetrieved = false
                var profileRetrieved = false
                // An exact, case-sensitive match on the event name decides whether profile and
                // property requests are bundled in.
                val isPageView = "PAGEVIEW" == eventName

                try {
                    val requestCommands: MutableList<RequestCommand> = ArrayList()

                    val interactionCommand = ConnectorCommands.getInteractionsCommand(
                        eventName,
                        parameters
                    )

                    var profileCommand: RequestCommand? = null
                    var propertiesCommand: RequestCommand? = null
                    if (isPageView) {
                        val customPropertyAssignments =
                            client.k()
                        var profileHash: String
                        var types: ArrayList<String>
                        // The hash and property keys are read together while holding the client's
                        // monitor. The keys are copied into a new list before the lock is
                        // released.
                        synchronized(client) {
                            profileHash = client.m.hash
                            types =
                                ArrayList(client.m.properties.keys)
                        }
                        client.b_2.info("Get interactions with profile id: " + client.profileId)

                        profileCommand = ConnectorCommands.getProfileCommand()
                        propertiesCommand = ConnectorCommands.getGetPropertiesCommand(
                            profileHash,
                            types
                        )
                        // Request order is the profile command, the custom property assignments,
                        // then the properties command, with the interaction command added last in
                        // every case.
                        requestCommands.add(profileCommand)
                        requestCommands.addAll(customPropertyAssignments)
                        requestCommands.add(propertiesCommand)
                    }

                    requestCommands.add(interactionCommand)

                    // All commands go out in one execute call. Each response is later looked up by
                    // its command's id, not by its position.
                    val responses = client.i.execute(
                        requestCommands,
                        client.j(),
                        profileId
                    )
                    // Counts as retrieved once the request went through, even if reading a response fails later.
                    interactionRetrieved = true

                    // With isPageView true, both commands were assigned above; the null checks let
                    // the compiler treat them as non-null.
                    if (isPageView && profileCommand != null && propertiesCommand != null) {
                        val profileResponse =
                            responses.getById(profileCommand.id)
                        profileRetrieved = client.h(profileResponse)
                        val propertiesResponse =
                            responses.getById(propertiesCommand.id)
                        client.i(propertiesResponse)
                    }

                    val interactionsResponse =
                        responses.getById(interactionCommand.id)
                    client.c(
                        interactionsResponse,
                        activity,
                        callback
                    )
                } catch (e: NotSupportedAPIException) {
                    // In this branch, client.s is set to false and the callback is not notified.
                    client.b_2.error("Disable client, API is not supported anymore (interactions).", e)
                    client.s = false
                } catch (e: ElriFenException) {
                    client.b_2.error("Get interactions failed.", e)
                    // Among the handlers here, only this one calls the callback's error method;
                    // any other Exception is just logged.
                    callback.onInteractionRetrieveError()
                } catch (e: Exception) {
                    client.b_2.error("Get interactions failed. Exception:", e)
                } finally {
                    if (isPageView) {
                        // Runs on success or failure alike; interactionRetrieved is true only if
                        // execute returned.
                        client.f(interactionRetrieved)
                    }
                }

                // Reached only after the finally block, and only if client.h returned true for the
                // profile response.
                if (isPageView && profileRetrieved) {
                    client.l()
                }
            }
        }
    }
}
