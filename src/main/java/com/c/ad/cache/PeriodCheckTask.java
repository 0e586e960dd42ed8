/*
 * Decides on its own thread which of three handlers continues an ad request, by comparing the
 * current time with times saved in ConfigStore. With no saved "conf_period", or once it has
 * passed, the done handler fires to fetch config. Otherwise the list handler fires when package
 * targets are enabled and their saved period has passed, and the skip handler fires in every other
 * case. A run sends at most one message. Outside the exception path, nothing is sent while the
 * owner's publisher or media number is empty.
 */
package com.c.ad.cache;

import android.content.Context;
import android.os.Handler;

import com.e.core.Logger;

import java.util.Calendar;

class PeriodCheckTask implements Runnable {

    final AdManager owner;
    private final Handler doneHandler;
    private final Handler skipHandler;
    private final Handler listHandler;
    private final Context context;
    private final ConfigStore store;

    PeriodCheckTask(AdManager owner, ConfigStore configStore, Context context, Handler doneHandler, Handler listHandler, Handler skipHandler) {
        this.owner = owner;
        store = configStore;
        this.context = context;
        this.doneHandler = doneHandler;
        this.listHandler = listHandler;
        this.skipHandler = skipHandler;
    }

    @Override
    public void run() {

        long currentTime = 0, currentTimeSumPeriod = 0;
        try {
            currentTime = Calendar.getInstance().getTimeInMillis();
            // Defaulting the period to now makes the done branch win when no period is saved,
            // since currentTime >= currentTimeSumPeriod then holds.
            currentTimeSumPeriod = currentTime;

            if( store.getValue(context, "conf_period") != null && !"".equals( store.getValue(context, "conf_period") ) && store.getValue(context, "conf_period").length() > 0){
                // The saved value is read as epoch milliseconds; e.g. a saved time 1000 ms after
                // now sends the run into the package target branch.
                currentTimeSumPeriod = Long.parseLong( store.getValue(context, "conf_period") );
            }

            Logger.info("config : currentTime : " + currentTime);
            Logger.info("config : currentTimeSumPeriod : " + currentTimeSumPeriod);

            // Nothing is sent, and no callback is fired, until both publisher and media numbers are set.
            if( !"".equals(owner.publisherNo) && !"".equals(owner.mediaNo)){
                if (currentTime >= currentTimeSumPeriod) {
                    doneHandler.sendEmptyMessage(0);
                } else {
                    //패키지 타겟 체크 시간 체크
                    boolean usePackageTargets = false;
                    Logger.debugInfo("pkg_target_period : " + store.getValue(context, "pkg_target_period") );
                    // The flag is consulted only when a package target period is saved; otherwise
                    // targets count as unused and the skip handler runs.
                    if( store.getValue(context, "pkg_target_period") != null && !"".equals( store.getValue(context, "pkg_target_period") ) ) {
                        Logger.debugInfo("pkg_flag : " + store.getFlag(context, "pkg_flag") );
                        usePackageTargets = store.getFlag(context, "pkg_flag");
                    }

                    if( usePackageTargets ) {
                        Logger.info("패키지 타겟 리스트사용");
                        Calendar curr = Calendar.getInstance();

                        if( store.getValue(context, "pkg_target_period") != null && !"".equals( store.getValue(context, "pkg_target_period") ) ) {
                            //현재시간
                            long currentMille = curr.getTimeInMillis();
                            //저장된시간
                            long saveMille = Long.valueOf( store.getValue(context, "pkg_target_period") );

                            Logger.info("currentMille : " + currentMille);
                            Logger.info("saveMille : " + saveMille);

                            //현재 시간이 저장된 시간보다 크다면 패키지 타겟 리스트를 요청한다.
                            if( currentMille > saveMille ) {
                                Logger.info("패키지 타겟 리스트 요청");
                                listHandler.sendEmptyMessage(0);
                            } else {
                                Logger.info("패키지 타겟 리스트 요청할 시간이 아님");
                                skipHandler.sendEmptyMessage(0);
                            }
                        } else {
                            Logger.info("아무값도 없어 패키지 타겟 리스트 요청");
                            listHandler.sendEmptyMessage(0);
                        }
                    } else {
                        Logger.info("패키지 타겟 리스트 미사용");
                        skipHandler.sendEmptyMessage(0);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric saved period, falls back to requesting the
            // package target list, even when the publisher or media number is empty.
            e.printStackTrace();
            Logger.info("Exception :패키지 타겟 리스트 요청");
            listHandler.sendEmptyMessage(0);
        }
    }
}
