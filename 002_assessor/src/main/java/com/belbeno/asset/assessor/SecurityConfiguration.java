/*
 * Registers the @Service classes in com.belbeno.asset.assessor as beans, but leaves out any class
 * assignable to IPasswordHashService, so PasswordHashServiceImpl isn't picked up by this scan.
 */
package com.belbeno.asset.assessor;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.stereotype.Service;

@Configuration
@ComponentScan(
	value = "com.belbeno.asset.assessor",
	includeFilters =
	{
		@ComponentScan.Filter(Service.class)
	},
	useDefaultFilters = false,
	excludeFilters =
	{
		@ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, value = IPasswordHashService.class)
	}
)
public class SecurityConfiguration
{
}
