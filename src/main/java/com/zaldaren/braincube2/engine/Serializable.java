/*
 * Lets a type write itself to a DataOutput and read itself back from a DataInput; SettingsTable
 * accepts such objects as values.
 */
package com.zaldaren.braincube2.engine;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Serializable {

    public void serialize(DataOutput output) throws IOException;
    public void deserialize(DataInput input) throws IOException;
}
