/*
 * Serves as the base for sport and wellness parameters: a display name, a value type string and an
 * abstract key supplied by subclasses. The value type decides both the Android keyboard input type
 * and the boolean, radio and checkbox checks. Equality and hashing depend only on the runtime
 * class and the key. Two parameters with the same key but different names or types are therefore
 * equal. Subclasses must call this class's Parcel constructor and writeToParcel first, since these
 * read and write the name and then the value type.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

public abstract class SportOrWellnessParam implements Parcelable {
    //region Variables

    private String name = "";
    /**
     * Defaults to string, which getInputType maps to sentence-capitalised text input.
     */
    private String valueType = "string";

    //endregion

    //region Ctor

    public SportOrWellnessParam() {

    }

    /**
     * Copies the name and value type only; the key lives in the subclass and must be copied there.
     */
    public SportOrWellnessParam(SportOrWellnessParam sportOrWellnessParam) {
        this.name = sportOrWellnessParam.name;
        this.valueType = sportOrWellnessParam.valueType;
    }

    protected SportOrWellnessParam(Parcel in) {
        name = in.readString();
        valueType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(valueType);
    }

    //endregion

    //region Builder pattern

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract String getKey();

    public String getValueType() {
        return valueType;
    }

    public Boolean isBooleanType() {
        // Exact, case-sensitive comparison; a null value type would throw here rather than return
        // false.
        return getValueType().equals("boolean");
    }

    public Boolean isRadioType() {
        return getValueType().equals("radio");
    }

    public Boolean isCheckBoxType() {
        return getValueType().equals("checkbox");
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    //endregion

    //region Equals & hashcode

    /**
     * The input type of the parameter value.
     *
     * @return the android input type.
     */
    public int getInputType() {
        // Starts as sentence-capitalised text and is replaced only for numeric types. int, and any
        // type beginning with int, gives a plain number pad; float gives a signed decimal pad;
        // boolean or string keep text input.
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        if (valueType.startsWith("int")) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if (valueType.equals("float")) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        return inputType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Only the key is hashed, matching equals; a null key hashes to 31.
        result = prime * result + ((getKey() == null) ? 0 : getKey().hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The exact class comparison keeps a sport parameter from equalling a wellness parameter
        // with the same key.
        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }

        return getKey().equals(((SportOrWellnessParam) obj).getKey());
    }

    //endregion
}
