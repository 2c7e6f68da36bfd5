package com.valleria.fragments

import com.valleria.content.api.SportParam
import com.valleria.content.api.SportParamValue

import rx.functions.Func2

/**
 * Function to combine the sport param with the param value. The param value could be null.
 */
internal object SportParamValueCombiner : Func2<SportParam, Any?, SportParamValue> {
    /**
     * A null value is passed through unchanged, so a param without a value still yields a pair.
     */
    override fun call(param: SportParam, value: Any?): SportParamValue = SportParamValue(param, value)
}
