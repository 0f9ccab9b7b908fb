package com.alvilin.server.core;

import com.alvilin.client.delegate.PKGeneratorDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out primary keys per table. Keys are reserved from the key generator a block at a time
 * (the high value is the first key of the block) and given out one by one from the block.
 */
public class PKGeneratorSingleton {

    /** How many keys are reserved at a time. */
    private static final int BLOCK_SIZE = 20;

    private static final PKGeneratorSingleton instance = new PKGeneratorSingleton();

    /** Per table: the next key to give out and the first key after the block. */
    private final Map<String, BigDecimal[]> blocks = new HashMap<String, BigDecimal[]>();

    private PKGeneratorSingleton() {
    }

    public static PKGeneratorSingleton getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads never take the same key from a shared block.
     */
    public synchronized BigDecimal getNextPK(String tableName) throws AlraNoException {
        BigDecimal[] block = blocks.get(tableName);
        // A new block is fetched when the table has none yet or its keys are used up.
        if (block == null || block[0].compareTo(block[1]) >= 0) {
            PKGeneratorDelegate generator = Registry.getInstance().getDelegate(PKGeneratorDelegate.class);
            BigDecimal high = generator.getNextHigh(tableName, BLOCK_SIZE);
            // E.g. a high of 100 gives keys 100 to 119; the block ends before 120.
            block = new BigDecimal[] { high, high.add(BigDecimal.valueOf(BLOCK_SIZE)) };
            blocks.put(tableName, block);
        }
        BigDecimal key = block[0];
        block[0] = key.add(BigDecimal.ONE);
        return key;
    }
}
