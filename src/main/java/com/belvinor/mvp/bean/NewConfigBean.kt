/*
 * Carries up to 28 optional NewConfigData entries and flattens them into an Android Parcel so the
 * whole set can be passed wherever a Parcelable is accepted. writeToParcel walks the constructor
 * properties in declaration order and, for each one, writes an int presence flag followed by that
 * entry's own parcel data. The CREATOR companion reads the stream back in that same order and
 * passes each result positionally into the constructor. The write blocks, the read arguments and
 * the constructor parameters must stay in one shared order, or every later entry is decoded into
 * the wrong property.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a nullable var, so a null entry is a normal state that the parcel format must
 * encode. As a data class, equals and hashCode cover all 28 properties, so changing one after the
 * object is used as a hash key changes its hash.
 */
data class NewConfigBean(
    var television_source_rule_jar: NewConfigData?,
    var interact_rule: NewConfigData?,
    var qq_group: NewConfigData?,
    var invalid_operation: NewConfigData?,
    var use_function: NewConfigData?,
    var report_key: NewConfigData?,
    var exit_player: NewConfigData?,
    var package_sign: NewConfigData?,
    var custom_tv: NewConfigData?,
    var to_player: NewConfigData?,
    var dlna: NewConfigData?,
    var ad_preload: NewConfigData?,
    var copyright_label: NewConfigData?,
    var kf_url: NewConfigData?,
    var custom_search_source: NewConfigData?,
    var permission_tip: NewConfigData?,
    var copyright_tip: NewConfigData?,
    var pp_config: NewConfigData?,
    var ad_lazy_config: NewConfigData?,
    var short_play_config: NewConfigData?,
    var home_popup: NewConfigData?,
    var tv_core: NewConfigData?,
    var mdid_cert: NewConfigData?,
    var carousel: NewConfigData?,
    var epg_key: NewConfigData?,
    var column_web_url: NewConfigData?,
    var market_update: NewConfigData?,
    var umeng_ad: NewConfigData?
) : Parcelable {
    /**
     * Returns a bitmask of special contents; 0 means the CONTENTS_FILE_DESCRIPTOR bit is not set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each entry becomes one int flag, 0 for absent and 1 for present, and only a present entry is
     * followed by its own fields. For example, if only qq_group is set, the stream is 0, 0, 1,
     * qq_group's data, then 25 more zeros: 28 flags in all.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An absent entry writes only the flag, so the reader knows not to call the nested creator
        // for it.
        if (television_source_rule_jar == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A mutable class property cannot be smart cast after the null check, so the non-null
            // assertion is what lets the nested writeToParcel call compile.
            television_source_rule_jar!!.writeToParcel(parcel, flags)
        }

        if (interact_rule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            interact_rule!!.writeToParcel(parcel, flags)
        }

        if (qq_group == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            qq_group!!.writeToParcel(parcel, flags)
        }

        if (invalid_operation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            invalid_operation!!.writeToParcel(parcel, flags)
        }

        if (use_function == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            use_function!!.writeToParcel(parcel, flags)
        }

        if (report_key == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            report_key!!.writeToParcel(parcel, flags)
        }

        if (exit_player == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            exit_player!!.writeToParcel(parcel, flags)
        }

        if (package_sign == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            package_sign!!.writeToParcel(parcel, flags)
        }

        if (custom_tv == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            custom_tv!!.writeToParcel(parcel, flags)
        }

        if (to_player == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            to_player!!.writeToParcel(parcel, flags)
        }

        // Like every block, this one must stay in the same position as the matching read in
        // createFromParcel. Moving it would make dlna's flag be read as some other entry's flag.
        if (dlna == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dlna!!.writeToParcel(parcel, flags)
        }

        if (ad_preload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ad_preload!!.writeToParcel(parcel, flags)
        }

        if (copyright_label == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            copyright_label!!.writeToParcel(parcel, flags)
        }

        if (kf_url == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            kf_url!!.writeToParcel(parcel, flags)
        }

        if (custom_search_source == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            custom_search_source!!.writeToParcel(parcel, flags)
        }

        if (permission_tip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            permission_tip!!.writeToParcel(parcel, flags)
        }

        if (copyright_tip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            copyright_tip!!.writeToParcel(parcel, flags)
        }

        // From here on the blocks use a safe call instead of the assertion. Because the null check
        // has already passed, a single-threaded call behaves the same either way: the entry writes
        // its data after flag 1.
        if (pp_config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pp_config?.writeToParcel(parcel, flags)
        }

        if (ad_lazy_config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ad_lazy_config?.writeToParcel(parcel, flags)
        }

        if (short_play_config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            short_play_config?.writeToParcel(parcel, flags)
        }

        if (home_popup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            home_popup?.writeToParcel(parcel, flags)
        }

        if (tv_core == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tv_core?.writeToParcel(parcel, flags)
        }

        if (mdid_cert == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mdid_cert?.writeToParcel(parcel, flags)
        }

        if (carousel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            carousel?.writeToParcel(parcel, flags)
        }

        if (epg_key == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            epg_key?.writeToParcel(parcel, flags)
        }

        if (column_web_url == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            column_web_url?.writeToParcel(parcel, flags)
        }

        if (market_update == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            market_update?.writeToParcel(parcel, flags)
        }

        // This is the last entry, so its data is the final thing written.
        if (umeng_ad == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            umeng_ad?.writeToParcel(parcel, flags)
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable readers
     * look up on the class.
     */
    companion object CREATOR : Parcelable.Creator<NewConfigBean> {
        /**
         * Kotlin evaluates constructor arguments left to right, so each readInt and nested read
         * consumes the next entry in exactly the order writeToParcel produced. Adding a property
         * means adding a write block and a read argument at the same position.
         */
        override fun createFromParcel(parcel: Parcel): NewConfigBean {
            // A flag of 0 yields null and reads nothing more, while any other value hands the
            // following bytes to NewConfigData.CREATOR. For example, the stream 0, 0, 1, data
            // gives null, null and then a decoded qq_group.
            return NewConfigBean(
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewConfigData.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Supplies an array of nulls of the requested size, as Parcel needs when it reads arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<NewConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
