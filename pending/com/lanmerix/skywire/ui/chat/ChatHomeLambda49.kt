package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater

/**
 * Restart lambda for one chat screen chosen by classId. 0 is ChatHome, 1 ChatScreen, 2 settings, 3
 * search, 4 new contact and anything else my profile.
 */
internal class ChatHomeLambda49 : Function2<Any?, Any?, Any?> {
    private val model: ChatViewModel
    private val onBack: Function0<Unit>
    private val classId: Int

    /**
     * i is ignored, and this form always selects ChatScreen.
     */
    constructor(onBack: Function0<Unit>, model: ChatViewModel, i: Int) {
        this.classId = 1
        this.onBack = onBack
        this.model = model
    }

    /**
     * i is ignored, and i1 alone picks the screen.
     */
    constructor(model: ChatViewModel, onBack: Function0<Unit>, i: Int, i1: Int) {
        this.classId = i1
        this.model = model
        this.onBack = onBack
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        (p2 as Int).toInt()
        when (classId) {
            0 -> {
                // 9 is 8 with bit 0 forced, matching the flags the page host passes. ChatScreen
                // gets only bit 0.
                ChatHomeKt.ChatHome(Updater.updateChangedFlags(9), composer, model, onBack)
            }

            1 -> {
                ChatScreenKt.ChatScreen(Updater.updateChangedFlags(1), composer, model, onBack)
            }

            2 -> {
                ChatSettingsScreenKt.ChatSettingsScreen(Updater.updateChangedFlags(9), composer, model, onBack)
            }

            3 -> {
                FinderScreensKt.SearchScreen(Updater.updateChangedFlags(9), composer, model, onBack)
            }

            4 -> {
                PeopleScreensKt.NewContactScreen(Updater.updateChangedFlags(9), composer, model, onBack)
            }

            else -> {
                PeopleScreensKt.MyProfileScreen(Updater.updateChangedFlags(9), composer, model, onBack)
            }
        }
        return Unit
    }
}
