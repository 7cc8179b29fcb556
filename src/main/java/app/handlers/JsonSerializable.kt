package app.handlers

/**
 * fromJson overwrites the instance's state in place instead of returning a new object.
 */
interface JsonSerializable {
    /**
     * Generates the json data string of the current instance
     *
     * @return String contains the data of the current instance in json object format
     */
    fun toJson(): String

    /**
     * Reset all the data of the current instance using the  input json data
     */
    fun fromJson(jsonObject: String?)
}
