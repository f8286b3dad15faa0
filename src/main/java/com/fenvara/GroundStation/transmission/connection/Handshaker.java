/*
 * Runs a multi-step handshake with the connected vehicle and reports the collected HandshakeData
 * to a listener. Each step sends one request through the shared command transmitter or the DJI air
 * link. On success, its callback starts the next step in a fixed order: protocol version, robot
 * ID, clock sync, video bandwidth, flight stats, then radio channel mode. Every step that waits
 * for a reply arms its own timeout on mHandler. A timeout abandons that attempt, and after a delay
 * the whole sequence restarts from step one with a fresh HandshakeData. Some steps are skipped
 * depending on whether this side acts as master, or on the protocol version read in step one.
 */
package com.fenvara.GroundStation.transmission.connection;

import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.transmission.FlinkCommandTransmitter;
import com.fenvara.GroundStation.transmission.FlinkRequestTransmitter;
import com.fenvara.GroundStation.utils.DJIProductUtils;
import com.fenvara.GroundStation.utils.DisplayUtils;

import dji.common.airlink.ChannelSelectionMode;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.base.BaseProduct;

import java.util.Calendar;

import timber.log.Timber;

public class Handshaker
{
    private static final String TAG = Handshaker.class.getSimpleName();

    /**
     * Milliseconds each step waits for its reply before the attempt is abandoned and a retry is
     * scheduled.
     */
    private static final int HANDSHAKE_TIMEOUT = 2000;
    /**
     * Milliseconds between a timed-out attempt and the start of the next full attempt.
     */
    private static final int HANDSHAKE_RETRY_DELAY = 2000;

    /**
     * Filled in step by step during one attempt. Fields belonging to skipped steps keep their Java
     * defaults (false, 0 or null) when it reaches the listener.
     */
    public static class HandshakeData {
        public boolean isMainController;
        public int protocolMajorVersion;
        public int protocolMinorVersion;
        public int protocolRevVersion;
        public String robotID;
        public String robotFwVersion;
        public boolean isRadioChannelModeManualOnMaster;
        public long robotTotalFlightTime;
        public long robotLastServiceTime;
    }

    public interface OnHandshakeCompleteListener
    {
        void onHandshakeComplete(HandshakeData data);
    }

    private OnHandshakeCompleteListener mListener;

    /**
     * Chooses the address filter and the master-only steps (clock sync, video bandwidth, radio
     * channel mode). It is read at the start of each attempt, so setControllerMode must be called
     * before handshake.
     */
    private boolean mActForMaster;
    private HandshakeData mData;
    /**
     * Gate checked by retryHandshake. It is set true when each attempt starts and cleared by
     * stopPendingHandshakeRetries, so a step timeout that fires after stopping schedules nothing.
     */
    private boolean mShouldRetryHandshaking = false;
    private boolean mHandshakeDone = false;
    private int mHandshakeStep = 0;
    private boolean mHandshakeHasError = false;
    private boolean mHandshakeHasTimeout = false;

    /**
     * Posted by retryHandshake and removed by stopPendingHandshakeRetries. Using one shared
     * instance lets removeCallbacks cancel a pending retry.
     */
    private Runnable mHandshakeRetryRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            doHandshakeAttempt();
        }
    };

    // Marks a step as timed out so a late response is ignored
    private class AttemptWithTimeout
    {
        /**
         * Written by the step's timeout runnable and read by its reply callback under the same
         * lock. Once it is true, a late reply from that attempt cannot start the next step.
         */
        public boolean aborted = false;
    }

    private Handler mHandler;

    public Handshaker()
    {
        // Android Handler bound to the constructing thread's Looper. Timeouts and retries all run
        // on that thread, so the object must be created on a thread that has a Looper.
        mHandler = new Handler();
    }

    public void setControllerMode(boolean isMainController)
    {
        mActForMaster = isMainController;
    }

    /**
     * Starts at step one straight away. Any listener and controller mode should already be set.
     */
    public void handshake()
    {
        doHandshakeAttempt();
    }

    /**
     * Cancels only a queued retry. A step already in flight can still complete and call the
     * listener.
     */
    public void stopHandshakingAttempt()
    {
        stopPendingHandshakeRetries();
    }

    public void setListener(OnHandshakeCompleteListener listener)
    {
        mListener = listener;
    }

    private void notifyHandshakeComplete()
    {
        if (mListener != null) {
            mListener.onHandshakeComplete(mData);
        }
    }

    private void doHandshakeAttempt()
    {
        Timber.tag(TAG).v("Begin handshake attempt");
        // A new object per attempt, so values from an earlier, abandoned attempt are not carried
        // into this one.
        mData = new HandshakeData();
        mData.isMainController = mActForMaster;
        mHandshakeHasTimeout = false;
        mShouldRetryHandshaking = true;
        prepareAddressSetting();
        handshakeStepProtocolVersion();
    }

    private void retryHandshake()
    {
        Timber.tag(TAG).v("Timed out, retrying");
        if (mShouldRetryHandshaking) {
            mHandshakeHasTimeout = true;
            mHandler.postDelayed(mHandshakeRetryRunnable, HANDSHAKE_RETRY_DELAY);
        }
    }

    private void stopPendingHandshakeRetries()
    {
        mShouldRetryHandshaking = false;
        mHandler.removeCallbacks(mHandshakeRetryRunnable);
    }

    /**
     * Configures the shared transmitters for this side's role. Incoming requests are filtered by
     * address 0 when acting as master and address 1 otherwise.
     */
    private void prepareAddressSetting()
    {
        FlinkCommandTransmitter cmdTransmitter = GroundStationApplication.getCommandTransmitterInstance();
        cmdTransmitter.setIsMaster(mActForMaster);
        FlinkRequestTransmitter requestTransmitter = GroundStationApplication.getRequestTransmitterInstance();
        requestTransmitter.setIncomingAddressFilter(mActForMaster ? 0 : 1);
    }

    /**
     * Sets the transmitter's local protocol version to 0.0.0.
     */
    private void resetProtocolVersion()
    {
        FlinkCommandTransmitter cmdTransmitter = GroundStationApplication.getCommandTransmitterInstance();
        cmdTransmitter.setLocalProtocolVersion(0, 0, 0);
    }

    /**
     * Step 1. Its result drives the version gates in steps 3 and 5, and it also sets the
     * transmitter's local protocol version, so every later step runs after it.
     */
    private void handshakeStepProtocolVersion()
    {
        // A new flag object per step, so a timeout can only cancel the callback it was created
        // alongside.
        final AttemptWithTimeout attempt = new AttemptWithTimeout();
        final Runnable timeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (attempt) {
                    attempt.aborted = true;
                }
                retryHandshake();
            }
        };
        final FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        mHandshakeStep = 1;
        Crashlytics.setString("handshake_step", "Getting protocol version");
        Timber.tag(TAG).v("Step 1 protocol");
        // The timeout is armed before the command is sent, so it covers a reply that never
        // arrives.
        mHandler.postDelayed(timeoutRunnable, HANDSHAKE_TIMEOUT);
        transmitter.sendGetVersionCommand(new FlinkCommandTransmitter.OnGetVersionCommandResultCallback()
        {
            @Override
            public void onGetVersionCommandResult(int result, int protocolMajorVersion, int protocolMinorVersion, int protocolRevVersion)
            {
                // Drops a reply that arrives after this step's timeout has already fired and
                // scheduled a retry.
                synchronized (attempt) {
                    if (attempt.aborted) {
                        return;
                    }
                }
                Timber.tag(TAG).v("Protocol version received");
                // Disarms the timeout so a successful step does not also trigger a retry.
                mHandler.removeCallbacks(timeoutRunnable);
                mData.protocolMajorVersion = protocolMajorVersion;
                mData.protocolMinorVersion = protocolMinorVersion;
                mData.protocolRevVersion = protocolRevVersion;
                transmitter.setLocalProtocolVersion(protocolMajorVersion, protocolMinorVersion, protocolRevVersion);
                Crashlytics.setString("protocol_version", mData.protocolMajorVersion + "." + mData.protocolMinorVersion + "." + mData.protocolRevVersion);
                handshakeStepRobotId();
            }
        });
    }

    /**
     * Step 2. It stores the hardware ID and the firmware's friendly version string. The other
     * signature fields in the reply are not kept.
     */
    private void handshakeStepRobotId()
    {
        final AttemptWithTimeout attempt = new AttemptWithTimeout();
        final Runnable timeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (attempt) {
                    attempt.aborted = true;
                }
                retryHandshake();
            }
        };
        final FlinkCommandTransmitter transmitter = GroundStationApplication.getCommandTransmitterInstance();
        mHandshakeStep = 2;
        Crashlytics.setString("handshake_step", "Getting hardware ID");
        Timber.tag(TAG).v("Step 2 HW ID");
        mHandler.postDelayed(timeoutRunnable, HANDSHAKE_TIMEOUT);
        transmitter.sendGetRobotIDCommand(new FlinkCommandTransmitter.OnGetRobotIDCommandResultCallback()
        {
            @Override
            public void onGetRobotIDCommandResult(int result, String hwID, String fwSigSHA1, String fwSigVersion, String fwSigFriendlyVersion)
            {
                synchronized (attempt) {
                    if (attempt.aborted) {
                        return;
                    }
                }
                mHandler.removeCallbacks(timeoutRunnable);
                mData.robotID = hwID;
                mData.robotFwVersion = fwSigFriendlyVersion;
                Crashlytics.setString("robot_id", mData.robotID);
                Crashlytics.setString("firmware_version", mData.robotFwVersion);
                handshakeStepClockSync();
            }
        });
    }

    /**
     * Step 3. It runs only when acting as master and the protocol version is at least 0.1. For
     * example, 0.1.0 and 1.0.0 run it, while 0.0.9 skips straight to step 4.
     */
    private void handshakeStepClockSync()
    {
        final AttemptWithTimeout attempt = new AttemptWithTimeout();
        final Runnable timeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (attempt) {
                    attempt.aborted = true;
                }
                retryHandshake();
            }
        };
        mHandshakeStep = 3;
        Crashlytics.setString("handshake_step", "Syncing clock");
        Timber.tag(TAG).v("Step 3 clock");
        boolean executeStep = ((mData.protocolMajorVersion > 0) || (mData.protocolMinorVersion >= 1)) && mActForMaster;
        if (executeStep) {
            Timber.tag(TAG).d("Handshake step 3 - Syncing clock...");
            // Sends local wall-clock seconds rather than UTC. With a raw offset of 3,600,000 ms
            // (UTC+1), 3600 seconds are added before dividing by 1000. The raw offset leaves out
            // daylight saving.
            long localTimeSecondsSinceEpoch = (System.currentTimeMillis() + Calendar.getInstance().getTimeZone().getRawOffset()) / 1000L;
            final FlinkCommandTransmitter cmdTransmitter = GroundStationApplication.getCommandTransmitterInstance();
            mHandler.postDelayed(timeoutRunnable, HANDSHAKE_TIMEOUT);
            cmdTransmitter.sendSetSystemClockCommand(localTimeSecondsSinceEpoch,
                    new FlinkCommandTransmitter.DefaultCommandAcknowledgementCallback()
            {
                @Override
                public void onCommandResult(int result)
                {
                    synchronized (attempt) {
                        if (attempt.aborted) {
                            return;
                        }
                    }
                    mHandler.removeCallbacks(timeoutRunnable);
                    handshakeStepVideoBandwidth();
                }
            });
        } else {
            handshakeStepVideoBandwidth();
        }
    }

    /**
     * Step 4, master only. It asks the Lightbridge link to give the video input port the full
     * bandwidth value of 100. The step moves on whenever the completion callback fires, whatever
     * the DJIError.
     */
    private void handshakeStepVideoBandwidth()
    {
        final AttemptWithTimeout attempt = new AttemptWithTimeout();
        final Runnable timeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (attempt) {
                    attempt.aborted = true;
                }
                retryHandshake();
            }
        };
        mHandshakeStep = 4;
        Crashlytics.setString("handshake_step", "Adjusting video bandwidth");
        Timber.tag(TAG).v("Step 4 video bandwidth");
        boolean executeStep = mActForMaster;
        if (executeStep) {
            mHandler.postDelayed(timeoutRunnable, HANDSHAKE_TIMEOUT);
            DJIProductUtils.getLightbridgeAirLink().setBandwidthAllocationForLBVideoInputPort(100f, new CommonCallbacks.CompletionCallback()
            {
                @Override
                public void onResult(DJIError djiError)
                {
                    synchronized (attempt) {
                        if (attempt.aborted) {
                            return;
                        }
                    }
                    mHandler.removeCallbacks(timeoutRunnable);
                    handshakeStepServiceCheck();
                }
            });
        } else {
            Timber.tag(TAG).d("Handshake step 4 - Skipping this step on slave");
            handshakeStepServiceCheck();
        }
    }

    /**
     * Step 5. It needs protocol 0.2 or newer. For example, 0.2.0 or 1.0.0 run it, while 0.1.5
     * skips it and leaves both service fields at 0.
     */
    private void handshakeStepServiceCheck()
    {
        final AttemptWithTimeout attempt = new AttemptWithTimeout();
        final Runnable timeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (attempt) {
                    attempt.aborted = true;
                }
                retryHandshake();
            }
        };
        mHandshakeStep = 5;
        Crashlytics.setString("handshake_step", "Getting last service time");
        Timber.tag(TAG).v("Step 5 service check");
        boolean executeStep = (mData.protocolMajorVersion > 0) || (mData.protocolMinorVersion >= 2);
        if (executeStep) {
            final FlinkCommandTransmitter cmdTransmitter = GroundStationApplication.getCommandTransmitterInstance();
            mHandler.postDelayed(timeoutRunnable, HANDSHAKE_TIMEOUT);
            cmdTransmitter.sendGetFlightStatsCommand(new FlinkCommandTransmitter.OnGetFlightStatsCommandResultCallback()
            {
                @Override
                public void onGetFlightStatsCommandResult(int result, long accumulatedTimeActiveS, long accumulatedTimeSinceLastServiceS, long totalArmings, long totalCrashes)
                {
                    synchronized (attempt) {
                        if (attempt.aborted) {
                            return;
                        }
                    }
                    mHandler.removeCallbacks(timeoutRunnable);
                    // Both values are in seconds, as the HH:MM:SS formatting for the crash keys
                    // shows.
                    mData.robotTotalFlightTime = accumulatedTimeActiveS;
                    mData.robotLastServiceTime = accumulatedTimeSinceLastServiceS;
                    Crashlytics.setString("total_flight_time", DisplayUtils.secondsToHHMMSSEx(mData.robotTotalFlightTime));
                    Crashlytics.setString("robot_last_service_time", DisplayUtils.secondsToHHMMSSEx(mData.robotLastServiceTime));
                    handshakeStepRadioParams();
                }
            });
        } else {
            Timber.tag(TAG).d("Handshake step 5 - Skipping this step, only protocol 0.2.0 and newer support global flight time");
            handshakeStepRadioParams();
        }
    }

    /**
     * Step 6, master only. It reads the Lightbridge channel selection mode to record whether the
     * channel is set manually.
     */
    private void handshakeStepRadioParams()
    {
        final AttemptWithTimeout attempt = new AttemptWithTimeout();
        final Runnable timeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (attempt)
                {
                    attempt.aborted = true;
                }
                retryHandshake();
            }
        };
        mHandshakeStep = 6;
        Crashlytics.setString("handshake_step", "Getting radio channel mode");
        Timber.tag(TAG).v("Step 6 Radio channel mode");
        boolean executeStep = mActForMaster;
        if (executeStep)
        {
            // The timeout is armed before the product and link checks. If there is no connected
            // product, no air link, or no Lightbridge support, no request is sent, and the timeout
            // makes the attempt retry.
            mHandler.postDelayed(timeoutRunnable, HANDSHAKE_TIMEOUT);
            BaseProduct product = GroundStationApplication.getProductInstance();
            if ((product != null) && (product.isConnected()))
            {
                final AirLink airLink = product.getAirLink();
                if (airLink != null)
                {
                    if (airLink.isLightbridgeLinkSupported())
                    {
                        LightbridgeLink lbLink = airLink.getLightbridgeLink();
                        lbLink.getChannelSelectionMode(new CommonCallbacks.CompletionCallbackWith<ChannelSelectionMode>()
                        {
                            @Override
                            public void onSuccess(ChannelSelectionMode lbAirLinkChannelSelectionMode)
                            {
                                synchronized (attempt)
                                {
                                    if (attempt.aborted) {
                                        return;
                                    }
                                }
                                mHandler.removeCallbacks(timeoutRunnable);
                                // Any mode other than AUTO counts as manual.
                                mData.isRadioChannelModeManualOnMaster =
                                        (lbAirLinkChannelSelectionMode != ChannelSelectionMode.AUTO);
                                handshakeStepAllIsGood();
                            }

                            @Override
                            public void onFailure(DJIError djiError)
                            {
                                synchronized (attempt)
                                {
                                    if (attempt.aborted) {
                                        return;
                                    }
                                }
                                mHandler.removeCallbacks(timeoutRunnable);
                                // A failed read schedules a retry at once rather than waiting for
                                // the timeout, and the timeout is cleared first so only one retry
                                // is queued.
                                retryHandshake();
                            }
                        });
                    }
                }
            }
        }
        else
        {
            Crashlytics.setString("handshake_step", "Radio channel mode not read on slave, skipping step");
            handshakeStepAllIsGood();
        }
    }

    /**
     * Final step. It marks the handshake as done, writes the robot ID and firmware version to the
     * crash keys again, and hands mData to the listener. No retry is pending at this point,
     * because each step cleared its own timeout.
     */
    private void handshakeStepAllIsGood()
    {
        mHandshakeStep = 7;
        mHandshakeDone = true;
        Crashlytics.setString("handshake_step", "Handshake complete");
        Timber.tag(TAG).v("Step 6 handshake complete");
        Crashlytics.setString("robot_id", mData.robotID);
        Crashlytics.setString("firmware_version", mData.robotFwVersion);
        notifyHandshakeComplete();
    }
}
