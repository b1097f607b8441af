/*
 * Holds one FAQ entry or category and sends it through an Android Parcel. writeToParcel and the
 * Parcel constructor must agree field for field. toFormat fills a missing name.
 */
package com.elvator.chat.sdk.bean

import android.os.Parcel
import android.os.Parcelable

data class FaqBean(
    val content: String? = null,
    var id : Int? = null,
    var name : String? = null,
    var children: ArrayList<FaqBean>? = null,
    val answer: String? = null,
    val category_id: Int? = null,
    val question: String? = null,
    val main_id : String? = null,
    val record_status : Int? = null,
    val is_have : Int? = null,
    val is_faq : Int ? = null,
    val category_str : String ?= null,
    val style: String? = null,
): Parcelable {
    /**
     * Reads values in the order writeToParcel writes them. children and style are never written,
     * so they come back null. Reordering either side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        null,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // writeValue keeps a null id apart from zero; readValue returns null or a boxed Int, which
        // the cast unwraps.
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(answer)
        parcel.writeValue(category_id)
        parcel.writeString(question)
        parcel.writeString(main_id)
        parcel.writeValue(record_status)
        parcel.writeValue(is_have)
        parcel.writeValue(is_faq)
        parcel.writeString(category_str)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changes the entry in place. If name is null and question is "How to pay?", name becomes "How
     * to pay?"; a name already set stays.
     */
    fun toFormat(){
        if (name == null){
            name = question
        }
    }

    companion object CREATOR : Parcelable.Creator<FaqBean> {
        override fun createFromParcel(parcel: Parcel): FaqBean {
            return FaqBean(parcel)
        }

        override fun newArray(size: Int): Array<FaqBean?> {
            return arrayOfNulls(size)
        }
    }
}
