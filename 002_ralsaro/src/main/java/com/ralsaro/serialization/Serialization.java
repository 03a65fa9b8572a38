package com.ralsaro.serialization;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.core.DefaultClassMapper;
import com.thoughtworks.xstream.core.util.CompositeClassLoader;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * XStream holder.
 * <p>
 * This class is <b>singleton</b>, use {@link #getInstance()} to get the actual instance.
 * Also this class allows to create XStream for selected {@link ClassLoader}s.
 * </p>
 * <p>
 * The only way to create correct XStream to serialize/deserialize Weeby data models, use {@link Serialization#getStream()} method.
 * </p>
 *   
 */
public class Serialization {
	private static Serialization instance = new Serialization();
	
	static class ZCompositeClassLoader extends CompositeClassLoader {		
		public ZCompositeClassLoader() {
			List<ClassLoader> loaders = Serialization.getInstance().getClassLoaders();
			synchronized (loaders) {
				for(ClassLoader classLoader : loaders) {
					add(classLoader);
				}
			}
		}
	}

	public static Serialization getInstance() {
		return instance;
	}
	
	private Map<String, Class> aliases = Collections.synchronizedMap(
		new HashMap<String, Class>()
	);
	
	private List<Converter> converters = Collections.synchronizedList(
		new ArrayList<Converter>()
	) ;

	private List<ClassLoader> classLoaders = Collections.synchronizedList(
		new ArrayList<ClassLoader>()
	) ;

	
	private Serialization() {
	}
	
	public Map<String, Class> getAliases() {
		return aliases;
	}
	
	public void addAlias(String name, Class clazz) {
		if(aliases.containsKey(name)) {
			Class val = aliases.get(name);
			if(val != null && !val.equals(clazz)) {
				throw new RuntimeException("Duplicated alias for name: " + name);
			}
		}
		aliases.put(name, clazz);
	}	
	
	public List<Converter> getConverters() {
		return converters;
	}

	public void registerConverter(Converter converter) {
		converters.add(converter);
	}	

	public List<ClassLoader> getClassLoaders() {
		return classLoaders;
	}	
	
	public void addClassLoader(ClassLoader classLoader) {
		classLoaders.add(classLoader);
	}
	
	/**
	 * Get registered XStream
	 * 
	 */
	public XStream getStream() {
		/* forge correct XStream with Sun15ReflectionProvider for explicit serialization */
		final XStream stream = new XStream(new Sun15ReflectionProvider(), new DefaultClassMapper(new ZCompositeClassLoader()) {}, new DomDriver());
		
		synchronized (getAliases()) {
			for (Map.Entry<String, Class> entry : getAliases().entrySet()) {
				stream.alias(entry.getKey(), entry.getValue());
			}
		}

		synchronized (getConverters()) {
			for (Converter converter : getConverters() ) {
				stream.registerConverter(converter);
			}
		}
			
		return stream;
	}

}
