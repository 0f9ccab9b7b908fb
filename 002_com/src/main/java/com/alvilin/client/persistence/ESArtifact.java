/*
 * Persisted ES artifact type, plus a serializable holder that pairs raw artifact bytes with the
 * artifact they belong to and exposes them as a lazily created stream.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ESArtifactAutoGen;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

public class ESArtifact extends ESArtifactAutoGen {

	public static class ESArtifactData implements Serializable {

		private static final long serialVersionUID = -8694645023770935419L;
		
		private ESArtifact esArt;
		private byte[] data;
		
		private transient ByteArrayInputStream stream;
		public ESArtifactData( byte[] data_, ESArtifact esArt_ ) {
			data = data_;
			esArt = esArt_;
		}
		
		/**
		 * The stream is created on the first call and then reused, so later callers continue from
		 * the current read position. Because it is transient, it is rebuilt after deserialization.
		 */
		public InputStream getStream() {
			if( stream == null ) {
				stream = new ByteArrayInputStream( data );
			}
			
			return stream;
		}
		
		public long getLength() {
			return data.length;
		}
		
		public byte[] getData() {
			return data;
		}
		
		public ESArtifact getESArt() {
			return esArt;
		}
	}
	
	public ESArtifact() {    
    }
}
